/*
 * Creates the Island pay table by passing its background, main and windows atlases, the count 7
 * and "bonus_info" to TDefault. Construction goes only through newInstance.
 */
package mobi.briderix.slots.b.island;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import mobi.briderix.slots.ui.payout.TDefault;

/**
 * Island's pay table: seven symbols and wild, and the travel bonus game.
 */
public class TIsland extends TDefault {

    private TIsland(Texture background, TextureAtlas atlas, TextureAtlas windows_atlas) {
        super(background, atlas, windows_atlas, 7, "bonus_info");
    }

    public static TIsland newInstance(Texture background, TextureAtlas atlas, TextureAtlas symbols, TextureAtlas windows_atlas) {
        return new TIsland(background, atlas, windows_atlas);
    }
}
