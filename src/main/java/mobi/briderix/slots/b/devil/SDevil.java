/*
 * Builds the Devil slots screen, creating its Devil stage and listing the textures, atlases and
 * sounds to load for it. Each list getter returns the preset texture_ext, atlas_ext or sound_ext
 * array when one is set. Otherwise it builds the list from SlotsConfig for the DEVIL type plus
 * fixed Devil assets, passed to the SSlots helpers.
 */
package mobi.briderix.slots.b.devil;

import mobi.briderix.slots.app.Game;
import mobi.briderix.slots.config.SlotsConfig;
import mobi.briderix.slots.config.SoundList;
import mobi.briderix.slots.enums.SlotsType;
import mobi.briderix.slots.screens.SBasic;
import mobi.briderix.slots.screens.SSlots;

/**
 * Devil slots screen
 */
public class SDevil extends SSlots {
	
	/**
	 * Basic constructor
	 */
	public SDevil() {
		// The no-argument form passes no parent game; RiskDevil uses it when returning from the
		// risk round to the slots.
		super(null);
		setType(SlotsType.DEVIL);
		stage = new Devil(this);
	}
	
	/**
	 * Main constructor
	 * @param parent Parent game
	 */
	public SDevil(Game parent) {
		super(parent);
		setType(SlotsType.DEVIL);
		stage = new Devil(this);
	}
	
	@Override
	public void show() {
		// The stage is rebuilt on show if it was cleared since construction.
		if (stage == null) {
			stage = new Devil(this);
		}
		super.show();
	}
	
	@Override
	public SBasic.TextureInfo[] getTextureList() {
		if (texture_ext != null)
			return texture_ext;
		SlotsConfig conf = SlotsConfig.get(type);
		// A config without a pay table background passes null in its place rather than omitting
		// the entry.
		return super.getTextureList(
				conf.pay_table_bg != null? new SBasic.TextureInfo(conf.pay_table_bg, false) : null,
				new SBasic.TextureInfo(conf.machine_bg, false),
				new SBasic.TextureInfo("devil/DevilCandle.png", false)
		);
	}
	
	@Override
	public SBasic.AtlasInfo[] getAtlasList() {
		if (atlas_ext != null)
			return atlas_ext;
		SlotsConfig conf = SlotsConfig.get(type);
		return super.getAtlasList(
				new SBasic.AtlasInfo("atlas/Footer.pack", false),
				new SBasic.AtlasInfo("atlas/Autospin.pack", false),
				new SBasic.AtlasInfo("devil/DevilAni.pack", false),
				conf.getPayTableAtlas() != null? new SBasic.AtlasInfo(conf.getPayTableAtlas(), false) : null,
				conf.getLinesAtlas() != null? new SBasic.AtlasInfo(conf.getLinesAtlas(), false) : null,
				new SBasic.AtlasInfo(conf.filename, false)
		);
	}
	
	@Override
	public SBasic.SoundInfo[] getSoundList() {
		if (sound_ext != null)
			return sound_ext;
		// The nine line-win sounds come from LINE_WINS_9X entries zero to eight.
		return super.getSoundList(
				new SBasic.SoundInfo("sound/devil_bonus_start_5sample.mp3", false), //Bonus game start
				new SBasic.SoundInfo("sound/is_change_bet.ogg", false),
				new SBasic.SoundInfo("sound/is_change_lines.ogg", false),
				new SBasic.SoundInfo("sound/is_reel_stop.ogg", false),
				new SBasic.SoundInfo("sound/is_spin_time.ogg", false),
				new SBasic.SoundInfo(SoundList.LINE_WINS_9X[0], false),
				new SBasic.SoundInfo(SoundList.LINE_WINS_9X[1], false),
				new SBasic.SoundInfo(SoundList.LINE_WINS_9X[2], false),
				new SBasic.SoundInfo(SoundList.LINE_WINS_9X[3], false),
				new SBasic.SoundInfo(SoundList.LINE_WINS_9X[4], false),
				new SBasic.SoundInfo(SoundList.LINE_WINS_9X[5], false),
				new SBasic.SoundInfo(SoundList.LINE_WINS_9X[6], false),
				new SBasic.SoundInfo(SoundList.LINE_WINS_9X[7], false),
				new SBasic.SoundInfo(SoundList.LINE_WINS_9X[8], false)
		);
	}
	
}
