/*
 * Fairytale's pay table is the default layout with seven ordinary symbols, the wild and one
 * bonus_info image row.
 */
package mobi.briderix.slots.ui.payout;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

/**
 * Fairytale's pay table: seven symbols and wild, and the kegs bonus.
 */
public class TFairytale extends TDefault {

    private TFairytale(Texture background, TextureAtlas atlas, TextureAtlas windows_atlas) {
        // The value 7 selects n01 to n07 and PAY's first seven rows.
        super(background, atlas, windows_atlas, 7, "bonus_info");
    }

    public static TFairytale newInstance(Texture background, TextureAtlas atlas, TextureAtlas symbols, TextureAtlas windows_atlas) {
        return new TFairytale(background, atlas, windows_atlas);
    }
}
