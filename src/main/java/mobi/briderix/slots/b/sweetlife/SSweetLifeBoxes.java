/*
 * Screen for the Sweet Life boxes bonus game, which SweetLife opens when that bonus is pending. It
 * owns a SweetLifeBoxes stage and lists a background texture, the animation and bonus atlases, and
 * three sounds to load, unless texture_ext, atlas_ext or sound_ext override them.
 */
package mobi.briderix.slots.b.sweetlife;

import mobi.briderix.slots.app.Game;
import mobi.briderix.slots.screens.SBasic;

public class SSweetLifeBoxes extends SBasic {
	public SSweetLifeBoxes() {
		super(null);
		stage = new SweetLifeBoxes(this);
	}

	public SSweetLifeBoxes(Game parent) {
		super(parent);
		stage = new SweetLifeBoxes(this);
	}

	@Override
	public void show() {
		// Rebuilds the stage when it is null, so the screen can be shown again.
		if (stage == null) {
			stage = new SweetLifeBoxes(this);
		}
		super.show();
	}

	@Override
	public TextureInfo[] getTextureList() {
		return texture_ext != null
		        ? texture_ext
		        : super.getTextureList(new TextureInfo[] { new TextureInfo("SweetLife/SweetLifeBonusBg", false) });
	}

	@Override
	public AtlasInfo[] getAtlasList() {
		return atlas_ext != null
		        ? atlas_ext
		        : super.getAtlasList(new AtlasInfo[] {
		                new AtlasInfo("SweetLife/SweetLifeAni.pack", false),
		                new AtlasInfo("SweetLife/SweetLifeBonus.pack", false) });
	}

	@Override
	public SoundInfo[] getSoundList() {
		return sound_ext != null
		        ? sound_ext
		        : super.getSoundList(new SoundInfo[] {
		                new SoundInfo("sound/sweetlife_bash.mp3", false),
		                new SoundInfo("sound/sweetlife_wasp.mp3", false),
		                new SoundInfo("sound/pirate_chest_open.mp3", false) });
	}
}
