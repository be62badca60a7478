/*
 * Defines the Keks slot screen: it sets the KEKS slot type, creates its Keks stage and lists the
 * textures, atlases and sounds to load for it. Each list method returns the preset *_ext list when
 * one is set. Otherwise it builds a list from the shared footer and autospin atlases, the Keks
 * board and animation atlases and the SlotsConfig entry for the type, and passes it to the SSlots
 * method of the same name.
 */
package mobi.briderix.slots.b.keks;

import mobi.briderix.slots.app.Game;
import mobi.briderix.slots.config.SlotsConfig;
import mobi.briderix.slots.config.SoundList;
import mobi.briderix.slots.enums.SlotsType;
import mobi.briderix.slots.screens.SBasic;
import mobi.briderix.slots.screens.SSlots;

public class SKeks extends SSlots {

	/**
	 * This no-argument form passes null as the Game, and RiskKeks uses it when returning to the
	 * slots.
	 */
	public SKeks() {
		super(null);
		setType(SlotsType.KEKS);

		stage = new Keks(this);
	}

	public SKeks(Game parent) {
		super(parent);
		setType(SlotsType.KEKS);

		stage = new Keks(this);
	}

	@Override
	public void show() {
		// Creates the stage again if none exists, so the screen can be shown again.
		if (stage == null)
			stage = new Keks(this);

		super.show();

	}

	@Override
	public SBasic.TextureInfo[] getTextureList() {
		if (texture_ext != null)
			return texture_ext;

		final SlotsConfig conf = SlotsConfig.get(type);
		// The pay table background is optional: a null entry takes its place when the config has
		// none.
		return super.getTextureList(new SBasic.TextureInfo[] { (conf.pay_table_bg != null) ?
				new SBasic.TextureInfo(conf.pay_table_bg, false) : null, new SBasic.TextureInfo(conf.machine_bg, false) });
	}

	@Override
	public SBasic.AtlasInfo[] getAtlasList() {
		if (atlas_ext != null)
			return atlas_ext;

		final SlotsConfig conf = SlotsConfig.get(type);
		return super.getAtlasList(new SBasic.AtlasInfo[] {
				new SBasic.AtlasInfo("atlas/Footer.pack", false),
				new SBasic.AtlasInfo("atlas/Autospin.pack", false),
				new SBasic.AtlasInfo("Keks/KeksBoard.pack", false),
				new SBasic.AtlasInfo("Keks/KeksAni.pack", false),
				new SBasic.AtlasInfo("Keks/KeksAniC.pack", false),
				(conf.getPayTableAtlas() != null)? new SBasic.AtlasInfo(conf.getPayTableAtlas(), false) : null,
				(conf.getLinesAtlas() != null) ? new SBasic.AtlasInfo(conf.getLinesAtlas(), false) : null,
				new SBasic.AtlasInfo(conf.filename, false)
				});
	}

	@Override
	public SBasic.SoundInfo[] getSoundList() {
		if (sound_ext != null)
			return sound_ext;
		// Nine line-win sounds, indexes 0 to 8 of LINE_WINS_9X, follow the Keks and shared spin
		// sounds.
		return super.getSoundList(new SBasic.SoundInfo[] {
				new SBasic.SoundInfo("sound/keks_bonus.mp3", false),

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
				});
	}

}
