/*
 * Runs the Gemstones slot game on top of BasicGame, with MGemstones as its machine. It copies any
 * pending free spins from the server connection into the machine after loading. It builds the pay
 * table and the bet and line sounds from assets already held by the asset manager. It opens the
 * risk screen through a loading screen that waits on an init-risk request.
 */
package mobi.briderix.slots.b.gemstones;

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

public class Gemstones extends BasicGame<MGemstones> {
    public Gemstones(final SBasic parent_screen) {
        super (parent_screen, SlotsType.GEMSTONES);
    }

    @Override
    public void load(final LoadingHandler handler) {
        // The base load runs first. The free-spin count from the connection is then pushed into
        // the machine only when it is positive; zero leaves the machine's own count untouched.
        super.load(handler);


        if (Connection.getInstance().getFreeSpins() > 0)
            machine.setFreeSpins(Connection.getInstance().getFreeSpins());
    }


    @Override
    protected MGemstones getMachineInstance() {
        return MGemstones.newInstance(this);
    }

    @Override
    protected TBasic getPayTableInstance() {

        // The pay table combines four assets: the configured background, the Gemstones pay atlas,
        // the machine's own atlas and the shared windows atlas. All of them are fetched from the
        // asset manager, so they must already be loaded when this runs.
        final Texture pay_background = Connection.getManager().get(machine.config.pay_table_bg, Texture.class);

        final TextureAtlas pay_atlas = Connection.getManager().get(((MGemstones) machine).config.getPayTableAtlas(), TextureAtlas.class);
        final TextureAtlas windows_atlas = Connection.getManager().get("atlas/Windows.pack", TextureAtlas.class);

        return TGemstones.newInstance(pay_background, pay_atlas, machine.atlas, windows_atlas);

    }

    @Override
    protected void showRiskScreen() {
        try {
            // The same handler is given to the init-risk request and to the loading screen, so the
            // loading screen waits on the reply that request fills. If the request throws, the
            // error is only logged and the slot screen stays up.
            final LoadingHandler handler = new LoadingHandler();
            Connection.getInstance().requestInitRisk(handler);
            parent_screen.parent.showLoading(new SGemstonesRisk(), handler);
        } catch (final StringCodeException e) {
            Log.log(e);
        }
    }

    @Override
    protected Sound getChangeBetSound() {
        return Connection.getManager().get("sound/is_change_bet.ogg", Sound.class);
    }

    @Override
    protected Sound getChangeLinesSound() {
        return  Connection.getManager().get("sound/is_change_lines.ogg", Sound.class);
    }

    @Override
    protected void betChanged() {
        super.betChanged();
    }
}
