/*
 * A KEKS slot game stage that fills BasicGame's hooks with its own assets, sounds and screen
 * changes. load adds the bonus sound. The machine and pay table are built from assets held by
 * Connection's manager. updateBonusGame reads the bonus kind the connection reports and opens the
 * boxes screen. showRiskScreen starts the risk game and shows its loading screen.
 */
package mobi.briderix.slots.b.keks;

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

public class Keks extends BasicGame<MKeks>  {

    private Sound sound_bonus_game;

    public Keks(SBasic parent) {
        super(parent, SlotsType.KEKS);
    }

    @Override
    public void load(LoadingHandler handler) {
        super.load(handler);
        // Fetched only after super.load has run; updateBonusGame checks it for null and then uses
        // the shorter delay.
        sound_bonus_game = Connection.getManager().get("sound/keks_bonus.mp3",Sound.class);
    }

    @Override
    protected MKeks getMachineInstance() {
        return MKeks.newInstance(this);
    }

    @Override
    protected TBasic getPayTableInstance() {
        // Reads machine.config, so machine must already be set when this hook runs.
        Texture pay_background = Connection.getManager().get(machine.config.pay_table_bg,Texture.class);
        TextureAtlas pay_atlas = Connection.getManager().get(machine.config.getPayTableAtlas(),TextureAtlas.class);
        TextureAtlas windows_atlas = Connection.getManager().get("atlas/Windows.pack",TextureAtlas.class);
        return TKeks.newInstance(pay_background,pay_atlas,machine.atlas,windows_atlas);
    }

    @Override
    protected void showRiskScreen() {
        try {
            LoadingHandler handler = new LoadingHandler();
            // The handler given to the request is the same one passed to showLoading, which ties
            // the risk screen to this request's result.
            Connection.getInstance().requestInitRiskGreater(handler);
            parent_screen.parent.showLoading(new SRiskKeks(),handler);
        } catch (StringCodeException e) {
            Log.log(e);
        }
    }

    @Override
    protected boolean updateBonusGame() {
        // Returns true only for KEKS_BOXES; for any other bonus kind it returns false and leaves
        // the screen as it is.
        if (Connection.getInstance().getBonusGame() == BonusGame.KEKS_BOXES) {
            if (Connection.getInstance().isSoundOn() && sound_bonus_game != null) {
                sound_bonus_game.play();
                // The delay argument is 8 when the bonus sound plays and 3 otherwise; with sound
                // off it is 3.
                super.showBonusGameScreen(new SKeksBoxes(),8.f);
            }
            else {
                super.showBonusGameScreen(new SKeksBoxes(),3.f);
            }
            return true;
        }
        else {
            return false;
        }
    }

    @Override
    protected Sound getChangeBetSound() {
        return Connection.getManager().get("sound/is_change_bet.ogg",Sound.class);
    }

    @Override
    protected Sound getChangeLinesSound() {
        return Connection.getManager().get("sound/is_change_lines.ogg",Sound.class);
    }

    @Override
    protected void betChanged() {
        // The base handling runs first, so the machine is told of the bet change after BasicGame
        // has dealt with it.
        super.betChanged();
        machine.betChanged();
    }
}
