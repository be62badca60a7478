/*
 * Defines the screen for the KeksBoxes stage and the background, atlases and sounds it needs; each
 * list method returns the preset *_ext list when one is set and otherwise passes its fixed list to
 * the SBasic method of the same name.
 */
package mobi.briderix.slots.b.keks;

import mobi.briderix.slots.app.Game;
import mobi.briderix.slots.screens.SBasic;

public class SKeksBoxes extends SBasic {

	public SKeksBoxes() {
		super(null);

		stage = new KeksBoxes(this);
	}

	public SKeksBoxes(Game parent) {
		super(parent);

		stage = new KeksBoxes(this);
	}

	@Override
	public void show() {
		// The stage is rebuilt on show if none exists.
		if (stage == null)
			stage = new KeksBoxes(this);

		super.show();
	}

	@Override
	public TextureInfo[] getTextureList() {
		if (texture_ext != null)
			return texture_ext;

		return super.getTextureList(new TextureInfo[] {
				new TextureInfo("Keks/KeksBonusBg", false) });
	}

	@Override
	public AtlasInfo[] getAtlasList() {
		if (atlas_ext != null)
			return atlas_ext;

		return super.getAtlasList(new AtlasInfo[] {
				new AtlasInfo("Keks/KeksBonus.pack", false),
				new AtlasInfo("Keks/KeksAniB.pack", false),
				new AtlasInfo("Keks/KeksAniC.pack", false)
		});
	}

	@Override
	public SoundInfo[] getSoundList() {
		if (sound_ext != null)
			return sound_ext;

		return super.getSoundList(new SoundInfo[] {
				new SoundInfo("sound/is_change_lines.ogg", false),
				new SoundInfo("sound/keks_b_win.ogg", false),
				new SoundInfo("sound/keks_b_select.mp3", false),
				new SoundInfo("sound/keks_b_lose2.mp3", false)
				});
	}
}
