package mobi.briderix.slots.b.garage;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import mobi.briderix.slots.ui.payout.TDefault;

/**
 * Garage's pay table: eight symbols and wild, and its boxes and locks bonus games.
 */
public class TGarage extends TDefault {

    private TGarage(Texture background, TextureAtlas atlas, TextureAtlas windows_atlas) {
        super(background, atlas, windows_atlas, 8, "bonus_info", "start_bonus_game");
    }

    public static TGarage newInstance(Texture background, TextureAtlas atlas, TextureAtlas symbols, TextureAtlas windows_atlas) {
        return new TGarage(background, atlas, windows_atlas);
    }
}
