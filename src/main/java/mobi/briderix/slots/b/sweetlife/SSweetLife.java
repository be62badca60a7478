/*
 * Screen for the Sweet Life slot game: it tags itself with the SWEET_LIFE type, owns a SweetLife
 * stage, and lists the textures, atlases and sounds the loader must fetch before that stage runs.
 * Each list method returns texture_ext, atlas_ext or sound_ext when that field is set. Otherwise
 * it builds the list from SlotsConfig for the type and hands it to the base class.
 */
package mobi.briderix.slots.b.sweetlife;

import mobi.briderix.slots.app.Game;
import mobi.briderix.slots.config.SlotsConfig;
import mobi.briderix.slots.config.SoundList;
import mobi.briderix.slots.enums.SlotsType;
import mobi.briderix.slots.screens.SSlots;

public class SSweetLife extends SSlots {
	/**
	 * Variant with no parent game; the stage is still created here.
	 */
	public SSweetLife() {
		super(null);
		setType(SlotsType.SWEET_LIFE);
		stage = new SweetLife(this);
	}

	public SSweetLife(Game parent) {
		super(parent);
		setType(SlotsType.SWEET_LIFE);
		stage = new SweetLife(this);
	}

	@Override
	public void show() {
		// Recreates the stage when it is null, so the screen can be shown again.
		if (stage == null) {
			stage = new SweetLife(this);
		}

		super.show();
	}

	@Override
	public TextureInfo[] getTextureList() {
		if (texture_ext != null) {
			return texture_ext;
		} else {
			SlotsConfig conf = SlotsConfig.get(type);

			// The pay-table background is optional: when the config has none, that slot in the
			// array is null.
			return super
			        .getTextureList(new TextureInfo[] {
			                conf.pay_table_bg != null ? new TextureInfo(conf.pay_table_bg, false) : null,
			                new TextureInfo(conf.machine_bg, false) });
		}
	}

	@Override
	public AtlasInfo[] getAtlasList() {
		if (atlas_ext != null) {
			return atlas_ext;
		} else {
			SlotsConfig conf = SlotsConfig.get(type);

			// Pay-table and lines atlases are likewise null entries when the config lacks them.
			// SweetLifeAni.pack is listed because the MSweetLife constructor reads it.
			return super.getAtlasList(new AtlasInfo[] {
			        new AtlasInfo("atlas/Footer.pack", false),
			        new AtlasInfo("atlas/Autospin.pack", false),
			        new AtlasInfo("SweetLife/SweetLifeAni.pack", false),
			        conf.getPayTableAtlas() != null ? (new AtlasInfo(conf.getPayTableAtlas(), false)) : null,
			        conf.getLinesAtlas() != null ? (new AtlasInfo(conf.getLinesAtlas(), false)) : null,
			        new AtlasInfo(conf.filename, false) });
		}
	}

	@Override
	public SoundInfo[] getSoundList() {
		// Covers the bonus, bet, lines, reel-stop and spin-loop sounds that SweetLife and
		// MSweetLife fetch, plus the nine line-win sounds at indexes 0 to 8.
		return sound_ext != null ? sound_ext : super.getSoundList(new SoundInfo[] {
		        new SoundInfo("sound/sweetlife_bonus.mp3", false),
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
