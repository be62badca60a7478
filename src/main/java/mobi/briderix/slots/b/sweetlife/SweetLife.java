/*
 * Game stage for Sweet Life that plugs MSweetLife and its pay table into the shared BasicGame flow
 * and routes to the risk and boxes bonus screens. load fetches the bonus sound after the base
 * load, and updateBonusGame plays it when it switches to the boxes screen. The bet and lines
 * change sounds come from the same asset manager that the screen's lists fill.
 */
package mobi.briderix.slots.b.sweetlife;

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

public class SweetLife extends BasicGame<MSweetLife> {
	
	private Sound sound_bonus_game;

	public SweetLife(SBasic parent) {
		super(parent, SlotsType.SWEET_LIFE);
	}

	@Override
	public void load(LoadingHandler handler) {
		super.load(handler);

		sound_bonus_game = Connection.getManager().get("sound/sweetlife_bonus.mp3", Sound.class);
	}

	/**
	 * Goes through the factory so the machine's actors get their positions.
	 */
	@Override
	protected MSweetLife getMachineInstance() {
		return MSweetLife.newInstance(this);
	}

	@Override
	protected TBasic getPayTableInstance() {
		// Reads the pay-table assets named in the machine's config, so the machine must exist
		// before this is called.
		Texture pay_background = Connection.getManager().get(((MSweetLife) machine).config.pay_table_bg, Texture.class);
		TextureAtlas pay_atlas = Connection.getManager().get(((MSweetLife) machine).config.getPayTableAtlas(),
		        TextureAtlas.class);
		TextureAtlas windows_atlas = Connection.getManager().get("atlas/Windows.pack", TextureAtlas.class);

		return TSweetLife.newInstance(pay_background, pay_atlas, ((MSweetLife) machine).atlas, windows_atlas);
	}

	@Override
	protected void showRiskScreen() {
		try {
			// The same handler goes to the risk request and to showLoading with a new risk screen.
			// If the request throws a StringCodeException, it is logged and no risk screen is
			// shown.
			LoadingHandler handler = new LoadingHandler();
			Connection.getInstance().requestInitRiskGreater(handler);
			
			parent_screen.parent.showLoading(new SSweetLifeRisk(), handler);
		} catch (StringCodeException e) {
			Log.log(e);
		}
	}

	@Override
	protected boolean updateBonusGame() {
		boolean shown = false;
		BonusGame type = Connection.getInstance().getBonusGame();

		// Only the boxes bonus is handled here; for any other bonus type this returns false and
		// nothing is shown.
		if (type == BonusGame.SWEET_LIFE_BOXES) {
			
			utils.playSound(sound_bonus_game);
			super.showBonusGameScreen(new SSweetLifeBoxes(), 7.0f);

			shown = true;
		}

		return shown;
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
