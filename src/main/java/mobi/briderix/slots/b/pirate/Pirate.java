/*
 * Builds the pirate slot game stage around an MPirate machine and its pay table. It also routes
 * the two pirate bonus games to their screens with bonus music and opens the risk screen through a
 * loading handler. After the base class parses a spin, it passes each garage_key effect value to
 * the machine.
 */
package mobi.briderix.slots.b.pirate;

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
import mobi.briderix.slots.utils.json.JsonArray;
import mobi.briderix.slots.utils.json.JsonObject;
import mobi.briderix.slots.utils.utils;

public class Pirate extends BasicGame<MPirate> {

	private Sound sound_bonus_game;

	public Pirate(SBasic parent) {
		super(parent, SlotsType.PIRATE);
	}

	@Override
	public void load(LoadingHandler handler) {
		super.load(handler);

		// The bonus music is fetched after the base load, which loads the stage assets.
		sound_bonus_game = Connection.getManager().get("sound/pirate_bonus_music.mp3", Sound.class);
	}

	@Override
	protected MPirate getMachineInstance() {
		return MPirate.newInstance(this);
	}

	@Override
	protected TBasic getPayTableInstance() {
		// The pay table uses the machine's config and atlas, so the machine must be built before
		// this is called.
		Texture bg = Connection.getManager().get(machine.config.pay_table_bg, Texture.class);
		TextureAtlas atlas = Connection.getManager().get(machine.config.getPayTableAtlas(), TextureAtlas.class);
		TextureAtlas win = Connection.getManager().get("atlas/Windows.pack", TextureAtlas.class);
		return TPirate.newInstance(bg, atlas, machine.atlas, win);
	}

	@Override
	protected void showRiskScreen() {
		try {
			// The same handler is given to the init request and to the loading screen, which waits
			// on it. If the request throws, the error is only logged and the current screen stays.
			LoadingHandler handler = new LoadingHandler();
			Connection.getInstance().requestInitRiskGreater(handler);
			parent_screen.parent.showLoading(new SPirateRisk(), handler);
		} catch(StringCodeException e) {
			Log.log(e);
		}
	}

	@Override
	protected boolean updateBonusGame() {
		// Returns false for any bonus type other than chests or kegs so the caller can handle it;
		// both pirate rounds play the music and open their screen with a 4f argument.
		boolean handled = true;
		BonusGame type = Connection.getInstance().getBonusGame();
		if(type == BonusGame.PIRATE_CHESTS) {
			utils.playSound(sound_bonus_game);
			super.showBonusGameScreen(new SPirateChests(), 4f);
		} else if(type == BonusGame.PIRATE_KEGS) {
			utils.playSound(sound_bonus_game);
			super.showBonusGameScreen(new SPirateKegs(), 4f);
		} else handled = false;
		return handled;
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
	protected void spinParsed(JsonArray effects) throws StringCodeException {
		super.spinParsed(effects);
		// Walks the effects from last to first, so when several garage_key effects arrive, the one
		// earliest in the array is applied last; a missing value is read as 0.
		for(int i = effects.length() - 1; i >= 0; i--) {
			JsonObject effect = effects.getJsonObject(i);

			String type = effect.getString("type");
			if(type.equals("garage_key")) {
				((MPirate) MPirate.class.cast(machine)).setKeyValue(effect.getInt("value", 0));
			}
		}
	}
}
