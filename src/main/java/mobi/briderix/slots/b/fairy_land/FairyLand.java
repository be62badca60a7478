/*
 * Fairy Land slot stage on top of BasicGame: the base class runs the game, and this subclass
 * supplies the machine, the pay table, the bet and line sounds and the screens for the risk and
 * bonus rounds. load must run before updateBonusGame, because it fetches the bonus sound that the
 * lily branch plays. getPayTableInstance reads the machine's config and atlas, so machine must
 * already be assigned when it is called.
 */
package mobi.briderix.slots.b.fairy_land;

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

public class FairyLand extends BasicGame<MFairyLand> {

	/**
	 * Played when the lily bonus starts; it stays null until load has run.
	 */
	private Sound sound_bonus_game;
	
	public FairyLand(final SBasic parent_screen) {
		super(parent_screen, SlotsType.FAIRY_LAND);
	}

	@Override
	public void load(LoadingHandler handler) {
		super.load(handler);
		sound_bonus_game = Connection.getManager().get("sound/FairyLand_bonus.mp3", Sound.class);
	}
	
	@Override
	protected MFairyLand getMachineInstance() {
		return MFairyLand.newInstance(this);
	}

	@Override
	protected TBasic getPayTableInstance() {
		final Texture pay_background = Connection.getManager().get(machine.config.pay_table_bg, Texture.class);
		final TextureAtlas pay_atlas = Connection.getManager().get(machine.config.getPayTableAtlas(), TextureAtlas.class);
		final TextureAtlas windows_atlas = Connection.getManager().get("atlas/Windows.pack", TextureAtlas.class);
		return TFairyLand.newInstance(pay_background, pay_atlas, machine.atlas, windows_atlas);
	}

	@Override
	protected void showRiskScreen() {
		// If the request cannot be sent, the error is only logged and no screen change happens.
		try {
			final LoadingHandler handler = new LoadingHandler();
			Connection.getInstance().requestInitRiskGreater(handler);
			// The same handler given to the risk request is passed with the new risk screen to
			// showLoading.
			parent_screen.parent.showLoading(new SFairyLandRisk(), handler);
		} catch (StringCodeException e) {
			Log.log(e);
		}
	}

	@Override
	protected boolean updateBonusGame() {
		final BonusGame type = Connection.getInstance().getBonusGame();
		// Only the lily bonus type opens a bonus screen; any other value, null included, returns
		// false.
		if (type==BonusGame.FAIRY_LAND_LILIES) {
			utils.playSound(sound_bonus_game);
			super.showBonusGameScreen(new SFairyLandLilies(), 2f);
			return true;
		}
		return false;
	}

	@Override
	protected Sound getChangeBetSound() {
		return Connection.getManager().get("sound/is_change_bet.ogg", Sound.class);
	}

	@Override
	protected Sound getChangeLinesSound() {
		return Connection.getManager().get("sound/is_change_lines.ogg", Sound.class);
	}

	
}
