/*
 * Screen that builds a KeksSuper stage for itself and lists the background texture, two atlases
 * and three sounds that screen needs. Each list getter returns the matching *_ext array when that
 * field is set, and otherwise hands its own entries to the SBasic helper of the same name.
 */
package mobi.briderix.slots.b.keks;

import mobi.briderix.slots.app.Game;
import mobi.briderix.slots.screens.SBasic;

public class SKeksSuper extends SBasic {

    public SKeksSuper() {
        // With no Game the parent passed up is null, but the stage is still built at once, as in
        // the other constructor.
        super(null);
        stage = new KeksSuper(this);
    }

    public SKeksSuper(Game parent) {
        super(parent);
        stage = new KeksSuper(this);
    }

    @Override
    public void show() {
        // Rebuilds the stage if it was set back to null after construction, so a reused screen has
        // one before super.show() runs.
        if (stage == null) stage = new KeksSuper(this);
        super.show();
    }

    @Override
    public TextureInfo[] getTextureList() {
        if (texture_ext != null) return texture_ext;
        return super.getTextureList
                (new TextureInfo("Keks/KeksSuperBg", false));
    }

    @Override
    public AtlasInfo[] getAtlasList() {
        if (atlas_ext != null) return atlas_ext;
        return super.getAtlasList(
                new AtlasInfo("Keks/KeksSuper.pack", false),
                new AtlasInfo("Keks/KeksAniB.pack", false));
    }

    @Override
    public SoundInfo[] getSoundList() {
        if (sound_ext != null) return sound_ext;
        return super.getSoundList(
                new SoundInfo("sound/is_change_lines.ogg", false),
                new SoundInfo("sound/keks_b_win.ogg", false),
                new SoundInfo("sound/keks_b_lose2.mp3", false));
    }
}
