/*
 * The money game stage that builds an MMoneyGame as its machine and supplies the sounds, pay table
 * and risk screen for the base game. On load it restores an unfinished free-spin run into the
 * machine. The risk screen opens only after an init request is queued through a loading handler.
 */
package mobi.briderix.slots.b.moneygame;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import mobi.briderix.slots.api.Connection;
import mobi.briderix.slots.enums.SlotsType;
import mobi.briderix.slots.error.StringCodeException;
import mobi.briderix.slots.handlers.LoadingHandler;
import mobi.briderix.slots.logger.Log;
import mobi.briderix.slots.screens.SBasic;
import mobi.briderix.slots.stages.BasicGame;
import mobi.briderix.slots.ui.payout.TBasic;

public class MoneyGame extends BasicGame<MMoneyGame> {
    public MoneyGame(SBasic parent_screen) {
        super(parent_screen, SlotsType.MONEY_GAME);
    }

    @Override
    public void load(LoadingHandler handler) {
        super.load(handler);

        // Reapplies the server's free-spin count after the base load, so the board shows the
        // remaining spins instead of game over.
        if (Connection.getInstance().getFreeSpins() > 0) {
            machine.setFreeSpins(Connection.getInstance().getFreeSpins());
        }
    }

    @Override
    protected MMoneyGame getMachineInstance() {
        return MMoneyGame.newInstance(this);
    }

    @Override
    protected TBasic getPayTableInstance() {
        Texture pay_background;
        TextureAtlas pay_atlas;
        TextureAtlas windows_atlas;
        // All three assets come from the asset manager and must already be loaded. The machine's
        // own atlas is passed along so the table can show the reel symbols.
        pay_background = Connection.getManager().get(machine.config.pay_table_bg, Texture.class);
        pay_atlas = Connection.getManager().get(machine.config.getPayTableAtlas(), TextureAtlas.class);
        windows_atlas = Connection.getManager().get("atlas/Windows.pack", TextureAtlas.class);
        return TMoneyGame.newInstance(pay_background, pay_atlas, machine.atlas, windows_atlas);
    }

    @Override
    protected void showRiskScreen() {
        // The risk screen is shown through the loading screen, which waits on the handler for the
        // init request. If the request throws, the error is only logged and the game stays on the
        // current screen.
        try {
            LoadingHandler handler = new LoadingHandler();
            Connection.getInstance().requestInitRisk(handler);
            parent_screen.parent.showLoading(new SMoneyGameRisk(), handler);
        } catch (StringCodeException e) {
            Log.log(e);
        }
    }

    @Override
    protected Sound getChangeBetSound() {
        return Connection.getManager().get("sound/is_change_bet.ogg", Sound.class);
    }

    @Override
    protected Sound getChangeLinesSound() {
        return Connection.getManager().get("sound/is_change_lines.ogg", Sound.class);
    }

    @Override
    protected void betChanged() {
        super.betChanged();
    }
}
