/*
 * Game stage for this slot type, built around MResident: it creates the machine and its pay table,
 * loads the bonus sound, and starts the safes bonus screen when the connection reports that bonus.
 * It also opens the risk screen after a request to the server, and ties the machine's fire sprite
 * to the max-bet state whenever the bet changes.
 */
package mobi.briderix.slots.b.resident;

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

public class Resident extends BasicGame<MResident>
{
    private Sound sound_bonus_game;

    public Resident(SBasic parent)
    {
        super(parent, SlotsType.RESIDENT);
    }

    @Override public void load(LoadingHandler handler)
    {
        super.load(handler);
        // The bonus sound is fetched after the base load, so the manager is expected to hold it by
        // then.
        this.sound_bonus_game = Connection.getManager().get("sound/resident_bonus.ogg", Sound.class);
    }

    @Override protected MResident getMachineInstance()
    {
        return MResident.newInstance(this);
    }

    @Override protected TBasic getPayTableInstance()
    {
        // Reads asset names from the machine's config, so this needs this.machine to be set
        // already.
        final Texture pay_background = Connection.getManager().get(this.machine.config.pay_table_bg, Texture.class);
        final TextureAtlas pay_atlas = Connection.getManager().get(this.machine.config.getPayTableAtlas(), TextureAtlas.class);
        final TextureAtlas windows_atlas = Connection.getManager().get("atlas/Windows.pack", TextureAtlas.class);
        return TResident.newInstance(pay_background, pay_atlas, machine.atlas, windows_atlas);
    }

    @Override protected void showRiskScreen()
    {
        // If the risk request throws, the error is only logged and the loading screen is never
        // shown, because showLoading comes after the request.
        try {
            final LoadingHandler handler = new LoadingHandler();
            Connection.getInstance().requestInitRiskGreater(handler);
            parent_screen.parent.showLoading(new SResidentRisk(), handler);
        } catch (StringCodeException e) {
            Log.log(e);
        }
    }

    @Override protected boolean updateBonusGame()
    {
        // Returns true only for RESIDENT_SAFES. The sound plays only when sound is on, and the
        // screen call then passes 7f instead of 3f.
        if (Connection.getInstance().getBonusGame() == BonusGame.RESIDENT_SAFES)
        {
            if (Connection.getInstance().isSoundOn() && this.sound_bonus_game != null) {
                this.sound_bonus_game.play();
                super.showBonusGameScreen(new SResidentSafes(), 7f);
            } else {
                super.showBonusGameScreen(new SResidentSafes(), 3f);
            }
            return true;
        }
        return false;
    }

    @Override protected Sound getChangeBetSound() {
        return Connection.getManager().get("sound/is_change_bet.ogg", Sound.class);
    }

    @Override protected Sound getChangeLinesSound() {
        return Connection.getManager().get("sound/is_change_lines.ogg", Sound.class);
    }

    /**
     * The cast assumes the machine is the MResident created by getMachineInstance. The fire is
     * visible only while isMaxBet is true.
     */
    @Override protected void betChanged()
    {
        ((MResident) MResident.class.cast(this.machine)).setFireVisible(Connection.getInstance().isMaxBet());
    }

}
