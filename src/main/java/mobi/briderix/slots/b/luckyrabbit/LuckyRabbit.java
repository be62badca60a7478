/*
 * Wires the Lucky Rabbit slot into the shared BasicGame flow. It supplies the machine, a pay table
 * built from asset-manager textures plus the machine's own atlas, the sounds for bet and line
 * changes, and the entry point to the gamble screen. On load it copies any positive free-spin
 * count from the Connection singleton into the machine, once super.load has run. The gamble screen
 * opens through one pattern: the request and the loading screen share a fresh LoadingHandler.
 */
package mobi.briderix.slots.b.luckyrabbit;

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

public class LuckyRabbit extends BasicGame<MLuckyRabbit> {

    public LuckyRabbit(SBasic parent_screen) {
        super(parent_screen, SlotsType.LUCKY_RABBIT);
    }

    @Override
    public void load(LoadingHandler lh) {
        super.load(lh);
        // Zero or negative counts leave the machine's free spins as the base load set them.
        if (Connection.getInstance().getFreeSpins() > 0)
            machine.setFreeSpins(Connection.getInstance().getFreeSpins());
    }

    @Override
    protected MLuckyRabbit getMachineInstance() {
        return MLuckyRabbit.newInstance(this);
    }

    @Override
    protected TBasic getPayTableInstance() {
        // Reads machine.config and machine.atlas, so it relies on machine being set before the pay
        // table is requested.
        Texture pay_background = Connection.getManager().get(machine.config.pay_table_bg, Texture.class);
        TextureAtlas pay_atlas = Connection.getManager().get(machine.config.getPayTableAtlas(), TextureAtlas.class);
        TextureAtlas windows_atlas = Connection.getManager().get("atlas/Windows.pack", TextureAtlas.class);
        TextureAtlas lucky_atlas = machine.atlas;
        return TLuckyRabbit.newInstance(pay_background, pay_atlas, lucky_atlas, windows_atlas);
    }

    @Override
    protected void showRiskScreen() {
        try {
            LoadingHandler loading_handler = new LoadingHandler();
            // The request is sent with the same handler that showLoading waits on. If sending
            // throws, the error is only logged and showLoading is skipped, so the player stays on
            // the slot screen.
            Connection.getInstance().requestInitRiskGreater(loading_handler);
            parent_screen.parent.showLoading(new SLuckyRabbitRisk(), loading_handler);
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
