/*
 * Screen for the Sweet Life risk game, opened by SweetLife.showRiskScreen after the risk request.
 * It owns a SweetLifeRisk stage and lists its background texture, the card, risk and animation
 * atlases, and two sounds. Each list is replaced by the matching texture_ext, atlas_ext or
 * sound_ext field when that field is set.
 */
package mobi.briderix.slots.b.sweetlife;

import mobi.briderix.slots.app.Game;
import mobi.briderix.slots.screens.SBasic;

public class SSweetLifeRisk extends SBasic {
	public SSweetLifeRisk() {
		super(null);
		stage = new SweetLifeRisk(this);
	}

	public SSweetLifeRisk(Game parent) {
		super(parent);
		stage = new SweetLifeRisk(this);
	}

	@Override
	public void show() {
		// Rebuilds the stage when it is null before showing.
		if (stage == null) {
			stage = new SweetLifeRisk(this);
		}
		super.show();
	}

	@Override
	public TextureInfo[] getTextureList() {
		return texture_ext != null
		        ? texture_ext
		        : super.getTextureList(new TextureInfo[] { new TextureInfo("SweetLife/SweetLifeRiskBg", false) });
	}

	@Override
	public AtlasInfo[] getAtlasList() {
		return atlas_ext != null
		        ? atlas_ext
		        : super.getAtlasList(new AtlasInfo[] {
		                new AtlasInfo("SweetLife/SweetLifeCards.pack", false),
		                new AtlasInfo("SweetLife/SweetLifeRisk.pack", false),
		                new AtlasInfo("SweetLife/SweetLifeAni.pack", false) });
	}

	@Override
	public SoundInfo[] getSoundList() {
		return sound_ext != null ? sound_ext : super.getSoundList(new SoundInfo[] {
		        new SoundInfo("sound/lucky_haunter_tin.mp3", false),
		        new SoundInfo("sound/flip_card.ogg", false) });
	}

}
