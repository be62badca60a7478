/*
 * Builds the LuckyLadyCharm pay table by giving TDefault the background, the main and windows
 * atlases, the count 11 and the "bonus_info" key. Instances come only from the newInstance
 * factory.
 */
package mobi.briderix.slots.b.luckyladycharm;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import mobi.briderix.slots.ui.payout.TDefault;

/**
 * LuckyLadyCharm's pay table: eleven symbols and wild; scatters give free spins.
 */
public class TLuckyLadyCharm extends TDefault {

    private TLuckyLadyCharm(Texture background, TextureAtlas atlas, TextureAtlas windows_atlas) {
        super(background, atlas, windows_atlas, 11, "bonus_info");
    }

    public static TLuckyLadyCharm newInstance(Texture background, TextureAtlas atlas, TextureAtlas symbols, TextureAtlas windows_atlas) {
        return new TLuckyLadyCharm(background, atlas, windows_atlas);
    }
}
