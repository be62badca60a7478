/*
 * Golf slot-machine stage built on the shared BasicGame flow, supplying the MGolf machine, the
 * golf pay table and the bet and line sounds. After the base load it copies any positive free-spin
 * count the connection reports onto the machine. The pay table is assembled from textures already
 * held by the connection's asset manager, so those assets must be loaded before it is built. The
 * risk screen is opened by requesting the gamble init from the server and handing its loading
 * handler to the parent's loading screen.
 */
package mobi.briderix.slots.golf;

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

public class Golf extends BasicGame<MGolf> {

    public Golf(SBasic parent) {
        super(parent, SlotsType.GOLF);
    }

    @Override
    public void load(LoadingHandler handler) {
        super.load(handler);
        // Only a positive count is copied, so zero or a negative count leaves the machine's
        // free-spin value untouched.
        if (Connection.getInstance().getFreeSpins() > 0) {
            machine.setFreeSpins(Connection.getInstance().getFreeSpins());
        }
    }

    @Override
    protected MGolf getMachineInstance() {
        return MGolf.newInstance(this);
    }

    @Override
    protected TBasic getPayTableInstance() {
        // Both pay table asset names are read from machine.config, so the machine must already
        // exist when this runs.
        Texture pay_background = Connection.getManager().
                get(machine.config.pay_table_bg, Texture.class);
        TextureAtlas pay_atlas = Connection.getManager().
                get(machine.config.getPayTableAtlas(), TextureAtlas.class);
        TextureAtlas windows_atlas = Connection.getManager().
                get("atlas/Windows.pack", TextureAtlas.class);
        return TGolf.newInstance(pay_background, pay_atlas, machine.atlas, windows_atlas);
    }

    @Override
    protected void showRiskScreen() {
        try {
            LoadingHandler handler = new LoadingHandler();
            // The request is sent before the loading screen is shown, so the handler passed to
            // showLoading is the one the reply fills; if the request throws, the screen does not
            // change and the error is only logged.
            Connection.getInstance().requestInitRiskGreater(handler);
            parent_screen.parent.showLoading(new SGolfRisk(), handler);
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
