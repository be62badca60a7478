/*
 * Slot-game stage for the LUCKY_HAUNTER machine that fills in the hooks of BasicGame: it creates
 * the machine and its pay table, supplies the bet and line sounds, and moves to other screens.
 * When the connection reports the covers bonus, updateBonusGame plays the bonus sound and opens
 * the covers screen. showRiskScreen starts the risk-game request and shows its screen through a
 * loading screen.
 */
package mobi.briderix.slots.b.luckyhaunter;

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
import mobi.briderix.slots.utils.utils;

public class LuckyHaunter extends BasicGame<MLuckyHaunter> {

    /**
     * Bonus sound, null until load runs; updateBonusGame plays it, so load must come first.
     */
    private Sound sound_bonus_game;

    public LuckyHaunter(SBasic parent) {
        super(parent, SlotsType.LUCKY_HAUNTER);
    }

    @Override
    public void load(LoadingHandler handler) {
        super.load(handler);
        // Fetched after super.load, so the base loading has already run; the sound is looked up by
        // path through the connection's manager.
        sound_bonus_game = Connection.getManager().get("sound/lucky_haunter_bonus.mp3", Sound.class);
    }

    @Override
    protected MLuckyHaunter getMachineInstance() {
        return MLuckyHaunter.newInstance(this);
    }

    @Override
    protected TBasic getPayTableInstance() {
        // Reads machine.config and machine.atlas, so the machine must already exist when the pay
        // table is built.
        Texture pay_background = Connection.getManager().get(machine.config.pay_table_bg, Texture.class);
        TextureAtlas pay_atlas = Connection.getManager().get(machine.config.getPayTableAtlas(), TextureAtlas.class);
        TextureAtlas windows_atlas = Connection.getManager().get("atlas/Windows.pack", TextureAtlas.class);
        return TLuckyHaunter.newInstance(pay_background, pay_atlas, machine.atlas, windows_atlas);
    }

    @Override
    protected void showRiskScreen() {
        try {
            // The same handler goes to the request and to the loading screen, so the loading
            // screen waits on this request's response.
            LoadingHandler handler = new LoadingHandler();
            Connection.getInstance().requestInitRiskGreater(handler);
            parent_screen.parent.showLoading(new SLuckyHaunterRisk(), handler);
        } catch (StringCodeException e) {
            Log.log(e);
        }
    }

    @Override
    protected boolean updateBonusGame() {
        // Returns true only when the covers bonus screen was opened; any other bonus type, or
        // none, returns false.
        boolean show = false;
        BonusGame type = Connection.getInstance().getBonusGame();
        if(type == BonusGame.LUCKY_HAUNTER_COVERS) {
            utils.playSound(sound_bonus_game);
            super.showBonusGameScreen(new SLuckyHaunterCovers(), 8f);
            show = true;
        }
        return show;
    }

    @Override
    protected Sound getChangeBetSound() {
        // Looked up on every call rather than kept in a field.
        return Connection.getManager().get("sound/is_change_bet.ogg", Sound.class);
    }

    @Override
    protected Sound getChangeLinesSound() {
        return Connection.getManager().get("sound/is_change_lines.ogg", Sound.class);
    }

}
