/*
 * Creates the MoneyGame pay table by passing TDefault the background, the main atlas, the windows
 * atlas, 11 and "bonus_info". The private constructor makes newInstance the sole factory.
 */
package mobi.briderix.slots.b.moneygame;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import mobi.briderix.slots.ui.payout.TDefault;

/**
 * MoneyGame's pay table: eleven symbols and wild; scatters give free spins.
 */
public class TMoneyGame extends TDefault {

    private TMoneyGame(Texture background, TextureAtlas atlas, TextureAtlas windows_atlas) {
        super(background, atlas, windows_atlas, 11, "bonus_info");
    }

    public static TMoneyGame newInstance(Texture background, TextureAtlas atlas, TextureAtlas symbols, TextureAtlas windows_atlas) {
        return new TMoneyGame(background, atlas, windows_atlas);
    }
}
