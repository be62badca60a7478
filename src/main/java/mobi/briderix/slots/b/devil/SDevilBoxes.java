/*
 * Screen for the Devil boxes stage: builds DevilBoxes on creation, or on show when the stage is
 * missing. For loading it lists the bonus background, candle texture, animation, barrel and bonus
 * atlases, and two sounds, unless preset lists are set.
 */
package mobi.briderix.slots.b.devil;

import mobi.briderix.slots.app.Game;
import mobi.briderix.slots.screens.SBasic;

public class SDevilBoxes extends SBasic {
	
	public SDevilBoxes() {
		super(null);
		stage = new DevilBoxes(this);
	}
	
	public SDevilBoxes(Game parent) {
		super(parent);
		stage = new DevilBoxes(this);
	}
	
	@Override
	public void show() {
		if (stage == null) {
			stage = new DevilBoxes(this);
		}
		super.show();
	}
	
	@Override
	public TextureInfo[] getTextureList() {
		// A preset texture list replaces the default list entirely.
		if (texture_ext != null)
			return texture_ext;
		return super.getTextureList(
				new TextureInfo("devil/DevilBonusBg.png", false),
				new TextureInfo("devil/DevilCandle.png", false)
		);
	}
	
	@Override
	public AtlasInfo[] getAtlasList() {
		if (atlas_ext != null)
			return atlas_ext;
		return super.getAtlasList(
				new AtlasInfo("devil/DevilAni.pack", false),
				new AtlasInfo("devil/DevilBarrels.pack", false),
				new AtlasInfo("devil/DevilBonus.pack", false)
		);
	}
	
	@Override
	public SoundInfo[] getSoundList() {
		if (sound_ext != null)
			return sound_ext;
		return super.getSoundList(
				new SoundInfo("sound/devil_bonus_barrel.ogg", false),
				new SoundInfo("sound/devil_bonus_background.ogg", false)
		);
	}
	
}
