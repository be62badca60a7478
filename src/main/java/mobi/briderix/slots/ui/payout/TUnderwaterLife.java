package mobi.briderix.slots.ui.payout;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

/**
 * Underwater Life's pay table: seven symbols and wild, and the seashells bonus.
 */
public class TUnderwaterLife extends TDefault {

    private TUnderwaterLife(Texture background, TextureAtlas atlas, TextureAtlas windows_atlas) {
        super(background, atlas, windows_atlas, 7, "bonus_info");
    }

    public static TUnderwaterLife newInstance(Texture background, TextureAtlas atlas, TextureAtlas symbols, TextureAtlas windows_atlas) {
        return new TUnderwaterLife(background, atlas, windows_atlas);
    }
}
