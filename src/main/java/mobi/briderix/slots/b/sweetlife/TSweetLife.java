/*
 * Creates the Sweet Life pay table: the background, the main atlas, the windows atlas, 7 and
 * "bonus_info" go to TDefault, and newInstance is the only way to build it.
 */
package mobi.briderix.slots.b.sweetlife;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import mobi.briderix.slots.ui.payout.TDefault;

/**
 * Sweet Life's pay table: seven symbols and wild, and the boxes bonus.
 */
public class TSweetLife extends TDefault {

    private TSweetLife(Texture background, TextureAtlas atlas, TextureAtlas windows_atlas) {
        super(background, atlas, windows_atlas, 7, "bonus_info");
    }

    public static TSweetLife newInstance(Texture background, TextureAtlas atlas, TextureAtlas symbols, TextureAtlas windows_atlas) {
        return new TSweetLife(background, atlas, windows_atlas);
    }
}
