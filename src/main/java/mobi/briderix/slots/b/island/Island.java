/*
 * Sets up the island slot game on top of BasicGame. It supplies the machine and pay-table
 * instances, the bet and line sounds, and the screens reached from the game. The pay table reads
 * its background and atlas names from the machine's config, so it needs the machine to exist
 * first. A bonus opens only when the server reports ISLAND_TRAVEL. Both the risk screen and the
 * bonus screen are opened only after a server request or check has succeeded.
 */
package mobi.briderix.slots.b.island;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import mobi.briderix.slots.api.Connection;
import mobi.briderix.slots.enums.BonusGame;
import mobi.briderix.slots.enums.SlotsType;
import mobi.briderix.slots.error.StringCodeException;
import mobi.briderix.slots.handlers.LoadingHandler;
import mobi.briderix.slots.logger.Log;
import mobi.briderix.slots.screens.SBasic;
import mobi.briderix.slots.stages.BasicGame;
import mobi.briderix.slots.ui.payout.TBasic;

public class Island extends BasicGame<MIsland> {

    // Sound
    private Sound sound_bonus_game;

    public Island(SBasic parent) {
        super(parent, SlotsType.ISLAND);
    }

    @Override
    public void load(LoadingHandler handler) {
        super.load(handler);

        // Fetched after the base load; updateBonusGame null-checks it, so the bonus path still
        // works if load has not run.
        sound_bonus_game = Connection.getManager().get("sound/island_bonus.ogg", Sound.class);
    }

    @Override
    protected MIsland getMachineInstance() {
        return MIsland.newInstance(this);
    }

    @Override
    protected TBasic getPayTableInstance() {
        // Dereferences machine.config, so machine must already be set when the pay table is
        // requested.
        Texture pay_background = Connection.getManager().get(machine.config.pay_table_bg, Texture.class);
        TextureAtlas pay_atlas = Connection.getManager().get(machine.config.getPayTableAtlas(), TextureAtlas.class);
        TextureAtlas windows_atlas = Connection.getManager().get("atlas/Windows.pack", TextureAtlas.class);

        return TIsland.newInstance(pay_background, pay_atlas, machine.atlas, windows_atlas);
    }

    @Override
    protected void showRiskScreen() {
        try {
            LoadingHandler handler = new LoadingHandler();
            // The same handler goes to showLoading, so the risk screen gets its response through
            // it; on StringCodeException the screen is not switched and the error is only logged.
            Connection.getInstance().requestInitRisk(handler);
            parent_screen.parent.showLoading(new SIslandRisk(), handler);
        } catch (StringCodeException error) {
            Log.log(error);
        }
    }

    @Override
    protected boolean updateBonusGame() {
        // Any bonus value other than ISLAND_TRAVEL returns false and opens nothing.
        boolean success = Connection.getInstance().getBonusGame() == BonusGame.ISLAND_TRAVEL;

        if (success) {
            // Sound on and loaded: play it and pass 5.0 to showBonusGameScreen; sound off or not
            // loaded: pass 3.0 with no sound.
            if (Connection.getInstance().isSoundOn() && sound_bonus_game != null) {
                sound_bonus_game.play();
                super.showBonusGameScreen(new SIslandTravel(), 5.0F);
            } else {
                super.showBonusGameScreen(new SIslandTravel(), 3.0F);
            }
        }

        return success;
    }

    @Override
    protected Sound getChangeBetSound() {
        // Fetched from the asset manager on every call rather than cached.
        return Connection.getManager().get("sound/is_change_bet.ogg", Sound.class);
    }

    @Override
    protected Sound getChangeLinesSound() {
        return Connection.getManager().get("sound/is_change_lines.ogg", Sound.class);
    }

}
