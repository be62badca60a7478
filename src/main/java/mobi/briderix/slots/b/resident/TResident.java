/*
 * Builds the Resident pay table by passing the background, the main and windows atlases, the count
 * 7 and "bonus_info" to TDefault. The private constructor leaves newInstance as the only factory.
 */
package mobi.briderix.slots.b.resident;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import mobi.briderix.slots.ui.payout.TDefault;

/**
 * Resident's pay table: seven symbols and wild, and the safes bonus.
 */
public class TResident extends TDefault {

    private TResident(Texture background, TextureAtlas atlas, TextureAtlas windows_atlas) {
        super(background, atlas, windows_atlas, 7, "bonus_info");
    }

    public static TResident newInstance(Texture background, TextureAtlas atlas, TextureAtlas symbols, TextureAtlas windows_atlas) {
        return new TResident(background, atlas, windows_atlas);
    }
}
