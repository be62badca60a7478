/*
 * Builds the FairyLand pay table by handing the background, the main atlas, the windows atlas, the
 * count 7 and the key "bonus_info" to TDefault. The private constructor makes newInstance the only
 * way to create one.
 */
package mobi.briderix.slots.b.fairy_land;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import mobi.briderix.slots.ui.payout.TDefault;

/**
 * FairyLand's pay table: seven symbols and wild, and the lilies bonus.
 */
public class TFairyLand extends TDefault {

    private TFairyLand(Texture background, TextureAtlas atlas, TextureAtlas windows_atlas) {
        super(background, atlas, windows_atlas, 7, "bonus_info");
    }

    public static TFairyLand newInstance(Texture background, TextureAtlas atlas, TextureAtlas symbols, TextureAtlas windows_atlas) {
        return new TFairyLand(background, atlas, windows_atlas);
    }
}
