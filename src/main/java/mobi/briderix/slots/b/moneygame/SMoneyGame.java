/*
 * Screen for the money-game slot machine: it sets its type to MONEY_GAME, owns a MoneyGame stage,
 * and lists the textures, atlases and sounds that stage needs. Entries that depend on
 * configuration come from SlotsConfig for that type.
 */
package mobi.briderix.slots.b.moneygame;

import mobi.briderix.slots.app.Game;
import mobi.briderix.slots.config.SlotsConfig;
import mobi.briderix.slots.config.SoundList;
import mobi.briderix.slots.enums.SlotsType;
import mobi.briderix.slots.screens.SSlots;

public class SMoneyGame extends SSlots {
	/**
	 * MoneyGameRisk creates this parentless form when it leaves the gamble for a new slots round.
	 */
	public SMoneyGame() {
		super(null);
		setType(SlotsType.MONEY_GAME);
		stage = new MoneyGame(this);
	}
	
	public SMoneyGame(Game parent) {
		super(parent);
		setType(SlotsType.MONEY_GAME);
		stage = new MoneyGame(this);
	}
	
	@Override
	public void show() {
		// The stage is rebuilt if it has been cleared since construction, so the screen can be
		// shown again.
		if (stage == null) {
			stage = new MoneyGame(this);
		}
		super.show();
	}

	@Override
	public TextureInfo[] getTextureList() {
		// A list already held in texture_ext is returned as is. Otherwise the pay-table background
		// entry is null when the config has none.
		if (texture_ext != null) {
			return texture_ext;
		}
		
		SlotsConfig conf = SlotsConfig.get(type);
		return super.getTextureList(new TextureInfo[] {
				(conf.pay_table_bg != null ? new TextureInfo(conf.pay_table_bg, false) : null),
				new TextureInfo(conf.machine_bg, false) });
	}

	@Override
	public AtlasInfo[] getAtlasList() {
		if (atlas_ext != null) {
			return atlas_ext;
		}
		
		SlotsConfig conf = SlotsConfig.get(type);
		// The optional pay-table and lines atlases become null entries when the config leaves them
		// unset; the machine atlas from conf.filename is listed in every case.
		return super.getAtlasList(new AtlasInfo[] {
				new AtlasInfo("atlas/Footer.pack", false),
				new AtlasInfo("atlas/Autospin.pack", false),
				(conf.getPayTableAtlas() != null ? new AtlasInfo(conf.getPayTableAtlas(), false) : null),
				(conf.getLinesAtlas() != null ? new AtlasInfo(conf.getLinesAtlas(), false) : null),
				new AtlasInfo(conf.filename, false) });
	}

	@Override
	public SoundInfo[] getSoundList() {
		if (sound_ext != null) {
			return sound_ext;
		}
		
		// The nine line-win sounds, indices 0 to 8 of LINE_WINS_9X, follow the machine sound
		// effects.
		return super.getSoundList(new SoundInfo[] {
				new SoundInfo("sound/is_bonus_game.ogg", false),
				new SoundInfo("sound/is_change_bet.ogg", false),
				new SoundInfo("sound/is_change_lines.ogg", false),
				new SoundInfo("sound/is_reel_stop.ogg", false),
				new SoundInfo("sound/is_spin_time.ogg", false),
				new SoundInfo(SoundList.LINE_WINS_9X[0], false),
				new SoundInfo(SoundList.LINE_WINS_9X[1], false),
				new SoundInfo(SoundList.LINE_WINS_9X[2], false),
				new SoundInfo(SoundList.LINE_WINS_9X[3], false),
				new SoundInfo(SoundList.LINE_WINS_9X[4], false),
				new SoundInfo(SoundList.LINE_WINS_9X[5], false),
				new SoundInfo(SoundList.LINE_WINS_9X[6], false),
				new SoundInfo(SoundList.LINE_WINS_9X[7], false),
				new SoundInfo(SoundList.LINE_WINS_9X[8], false) });
	}
}
