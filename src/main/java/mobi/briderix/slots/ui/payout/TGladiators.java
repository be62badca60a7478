/*
 * Gladiators' pay table is the default layout with seven ordinary symbols, the wild and one
 * bonus_info image row.
 */
package mobi.briderix.slots.ui.payout;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

/**
 * Gladiators' pay table: seven symbols and wild, and the chests bonus.
 */
public class TGladiators extends TDefault {

    private TGladiators(Texture background, TextureAtlas atlas, TextureAtlas windows_atlas) {
        // The value 7 makes the payout section show four rows of two frames.
        super(background, atlas, windows_atlas, 7, "bonus_info");
    }

    public static TGladiators newInstance(Texture background, TextureAtlas atlas, TextureAtlas symbols, TextureAtlas windows_atlas) {
        return new TGladiators(background, atlas, windows_atlas);
    }
}
