/*
 * Screen for the risk game: it hosts a LuckyHaunterRisk stage and lists one background texture,
 * three atlases and two sounds to load. A preset array, when set, replaces each list.
 */
package mobi.briderix.slots.b.luckyhaunter;

import mobi.briderix.slots.app.Game;
import mobi.briderix.slots.screens.SBasic;

public class SLuckyHaunterRisk extends SBasic {

	public SLuckyHaunterRisk(Game parent) {
		super(parent);
		stage = new LuckyHaunterRisk(this);	
	}

	public SLuckyHaunterRisk() {
		super(null);
		stage = new LuckyHaunterRisk(this);	
	}

	/**
	 * Rebuilds the stage only if it was cleared after construction.
	 */
	@Override	
	public void show() {
		if (stage == null) {
			stage = new LuckyHaunterRisk(this);
		}
		super.show();
	}	
	
	@Override
	public TextureInfo[] getTextureList() {
		if (texture_ext != null) {
			return texture_ext;
		}
		return super.getTextureList(new TextureInfo[]{
			new TextureInfo("LuckyHaunter/LuckyHaunterRiskBg", false)
		});
	}
	
	@Override	
	public AtlasInfo[] getAtlasList() {
		if (atlas_ext != null) {
			return atlas_ext;
		}
		// The animation pack is listed here too, so it is in the manager when this screen's stage
		// is shown.
		return super.getAtlasList(new AtlasInfo[]{
			new AtlasInfo("LuckyHaunter/LuckyHaunterTins.pack", false),
			new AtlasInfo("LuckyHaunter/LuckyHaunterRisk.pack", false),
			new AtlasInfo("LuckyHaunter/LuckyHaunterAni.pack", false)
		});
	}
	
	@Override	
	public SoundInfo[] getSoundList() {
		if (sound_ext != null) {
			return sound_ext;
		}
		return super.getSoundList(new SoundInfo[] {
			new SoundInfo("sound/lucky_haunter_tin.mp3", false),
			new SoundInfo("sound/flip_card.ogg", false)
		});
	}	
}
