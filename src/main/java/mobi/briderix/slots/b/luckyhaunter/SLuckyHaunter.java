/*
 * Screen that hosts the Lucky Haunter machine stage and declares the textures, atlases and sounds
 * to load for it. Each list getter returns its preset array when one is set. Otherwise it builds
 * this screen's entries from the machine's config and hands them to the base class. Entries the
 * config lacks become null in the array.
 */
package mobi.briderix.slots.b.luckyhaunter;

import mobi.briderix.slots.app.Game;
import mobi.briderix.slots.config.SlotsConfig;
import mobi.briderix.slots.config.SoundList;
import mobi.briderix.slots.enums.SlotsType;
import mobi.briderix.slots.screens.SSlots;

public class SLuckyHaunter extends SSlots {
		
	public SLuckyHaunter(Game parent) {
		super(parent);
		setType(SlotsType.LUCKY_HAUNTER);
		// The stage is built at once; show() rebuilds it only if it has since been cleared.
		stage = new LuckyHaunter(this);	
	}
	
	public SLuckyHaunter() {
		super(null);
		setType(SlotsType.LUCKY_HAUNTER);
		stage = new LuckyHaunter(this);	
	}

	@Override	
	public void show() {
		if (stage == null) {
			stage = new LuckyHaunter(this);
		}
		super.show();
	}

	@Override
	public TextureInfo[] getTextureList() {
		if (texture_ext != null) {
			return texture_ext;
		}
		SlotsConfig conf = SlotsConfig.get(type);
		// The pay table background is optional, so a config without one yields a null entry.
		return super.getTextureList(new TextureInfo[]{
				conf.pay_table_bg != null ? new TextureInfo(conf.pay_table_bg, false) : null,
				new TextureInfo(conf.machine_bg, false),
		});
	}
	
	@Override	
	public AtlasInfo[] getAtlasList() {
		if (atlas_ext != null) {
			return atlas_ext;
		}
		SlotsConfig conf = SlotsConfig.get(type);
		// The animation pack is listed because the machine's constructor takes its frames from the
		// manager and does not load them itself.
		return super.getAtlasList(new AtlasInfo[]{
			new AtlasInfo("atlas/Footer.pack", false),
			new AtlasInfo("atlas/Autospin.pack", false),
			new AtlasInfo("LuckyHaunter/LuckyHaunterAni.pack", false),
			
			conf.getPayTableAtlas() != null ? new AtlasInfo(conf.getPayTableAtlas(), false) : null,
			conf.getLinesAtlas() != null ? new AtlasInfo(conf.getLinesAtlas(), false) : null,	
			new AtlasInfo(conf.filename, false),
		});
	}

	@Override	
	public SoundInfo[] getSoundList() {
		if (sound_ext != null) {
			return sound_ext;
		}
		// Includes the reel-stop and spin-time sounds the machine fetches by name, plus the nine
		// line-win sounds at indexes 0 to 8.
		return super.getSoundList(new SoundInfo[] {
			new SoundInfo("sound/lucky_haunter_bonus.mp3", false),
				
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
			new SoundInfo(SoundList.LINE_WINS_9X[8], false),								
		});
	}		
}
