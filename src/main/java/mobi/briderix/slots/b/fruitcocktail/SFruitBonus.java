/*
 * Screen that hosts the FruitBonus stage and lists the assets it needs: the fruit cocktail
 * background, the slot's configured atlas plus the bonus atlas, and the award, wheel, spin and
 * reel-stop sounds. Each list method returns the preset external list when one is set, and
 * otherwise builds its own through the base class.
 */
package mobi.briderix.slots.b.fruitcocktail;

import mobi.briderix.slots.app.Game;
import mobi.briderix.slots.config.SlotsConfig;
import mobi.briderix.slots.enums.SlotsType;
import mobi.briderix.slots.screens.SBasic;

public class SFruitBonus extends SBasic {
	public SFruitBonus() {
		super(null);
		
		stage = new FruitBonus(this);
	}

	public SFruitBonus(Game parent) {
		super(parent);
		
		stage = new FruitBonus(this);
	}
	
	@Override
	public void show() {
		// Recreates the stage if it has been cleared since construction.
		if (stage == null) {
			stage = new FruitBonus(this);
		}
		
		super.show();
	}
	
	@Override
	public TextureInfo[] getTextureList() {
		return texture_ext != null ? texture_ext : super.getTextureList(new TextureInfo[] {
				new TextureInfo("FruitCocktail/FruitCocktailBg", false),
				});
	}
	
	@Override
	public AtlasInfo[] getAtlasList() {
		AtlasInfo[] atlas_ext;
		
		if (this.atlas_ext != null) {
			atlas_ext = this.atlas_ext;
		} else {
			// The atlas named in the FRUIT_COCKTAIL config is loaded alongside the bonus pack.
			SlotsConfig conf = SlotsConfig.get(SlotsType.FRUIT_COCKTAIL);
			
			atlas_ext = super.getAtlasList(new AtlasInfo[] {
					new AtlasInfo(conf.filename, false),
					new AtlasInfo("FruitCocktail/FruitCocktailBonus.pack", false)
					});
		}
		
		return atlas_ext;
	}
	
	@Override
	public SoundInfo[] getSoundList() {
		return sound_ext != null ? sound_ext : super.getSoundList(new SoundInfo[] {
				new SoundInfo("sound/fruits_award.ogg", false),
				new SoundInfo("sound/fruits_wheel.ogg", false),
				new SoundInfo("sound/is_spin_time.ogg", false),
				new SoundInfo("sound/is_reel_stop.ogg", false),
				new SoundInfo("sound/is_bonus_award.ogg", false),
				});
	}
}
