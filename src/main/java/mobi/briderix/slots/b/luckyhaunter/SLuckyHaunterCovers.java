/*
 * Screen for the covers bonus game: it hosts a LuckyHaunterCovers stage and lists one background
 * texture, three atlases and one sound to load. A preset array, when set, replaces each list.
 */
package mobi.briderix.slots.b.luckyhaunter;

import mobi.briderix.slots.app.Game;
import mobi.briderix.slots.screens.SBasic;

public class SLuckyHaunterCovers extends SBasic {

	public SLuckyHaunterCovers(Game parent) {
		super(parent);
		stage = new LuckyHaunterCovers(this);	
	}

	public SLuckyHaunterCovers() {
		super(null);
		stage = new LuckyHaunterCovers(this);	
	}

	/**
	 * Rebuilds the stage only if it was cleared after construction.
	 */
	@Override	
	public void show() {
		if (stage == null) {
			stage = new LuckyHaunterCovers(this);
		}
		super.show();
	}	
	
	@Override
	public TextureInfo[] getTextureList() {
		if (texture_ext != null) {
			return texture_ext;
		}
		return super.getTextureList(new TextureInfo[]{
			new TextureInfo("LuckyHaunter/LuckyHaunterBonusBg", false)
		});
	}
	
	@Override	
	public AtlasInfo[] getAtlasList() {
		if (atlas_ext != null) {
			return atlas_ext;
		}
		// The risk pack is loaded here as well as for the risk screen.
		return super.getAtlasList(new AtlasInfo[]{
			new AtlasInfo("LuckyHaunter/LuckyHaunterAni.pack", false),			
			new AtlasInfo("LuckyHaunter/LuckyHaunterBonus.pack", false),
			new AtlasInfo("LuckyHaunter/LuckyHaunterRisk.pack", false),
		});
	}
	
	@Override	
	public SoundInfo[] getSoundList() {
		if (sound_ext != null) {
			return sound_ext;
		}
		return super.getSoundList(new SoundInfo[] {
			new SoundInfo("sound/lucky_haunter_cover.mp3", false),			
		});
	}	
}
