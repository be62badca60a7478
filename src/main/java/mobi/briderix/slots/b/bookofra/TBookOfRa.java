/*
 * Builds Book of Ra's pay table on the shared TDefault layout with 7 as its count; the private
 * constructor leaves newInstance() as the only way to create one.
 */
package mobi.briderix.slots.b.bookofra;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import mobi.briderix.slots.ui.payout.TDefault;

/**
 * Book of Ra's pay table: seven symbols and wild.
 */
public class TBookOfRa extends TDefault {

    private TBookOfRa(Texture background, TextureAtlas atlas, TextureAtlas windows_atlas) {
        super(background, atlas, windows_atlas, 7);
    }

    public static TBookOfRa newInstance(Texture background, TextureAtlas atlas, TextureAtlas symbols, TextureAtlas windows_atlas) {
        return new TBookOfRa(background, atlas, windows_atlas);
    }
}
