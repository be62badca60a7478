/*
 * Screen that hosts the MoneyGameRisk stage and declares the assets it loads: one background
 * texture, the cards and risk atlases, and the card-flip sound. The texture and atlas paths match
 * those that MoneyGameRisk.load fetches from the asset manager.
 */
package mobi.briderix.slots.b.moneygame;

import mobi.briderix.slots.app.Game;
import mobi.briderix.slots.screens.SBasic;

public class SMoneyGameRisk extends SBasic {
	public SMoneyGameRisk() {
		super(null);
		stage = new MoneyGameRisk(this);
	}
	
	public SMoneyGameRisk(Game parent) {
		super(parent);
		stage = new MoneyGameRisk(this);
	}

	@Override
	public void show() {
		if (stage == null) {
			stage = new MoneyGameRisk(this);
		}
		super.show();
	}

	@Override
	public TextureInfo[] getTextureList() {
		// Preset lists in texture_ext, atlas_ext or sound_ext take precedence over the lists built
		// here.
		if (texture_ext != null) {
			return texture_ext;
		}
		
		return super.getTextureList(new TextureInfo[] {
				new TextureInfo("MoneyGame/MoneyGameRiskBg", false) });
	}

	@Override
	public AtlasInfo[] getAtlasList() {
		if (atlas_ext != null) {
			return atlas_ext;
		}
		
		return super.getAtlasList(new AtlasInfo[] {
				new AtlasInfo("MoneyGame/MoneyGameCards.pack", false),
				new AtlasInfo("MoneyGame/MoneyGameRisk.pack", false) });
	}

	@Override
	public SoundInfo[] getSoundList() {
		if (sound_ext != null) {
			return sound_ext;
		}
		
		return super.getSoundList(new SoundInfo[] {
				new SoundInfo("sound/flip_card.ogg", false) });
	}
}
