/*
 * Lists the assets of the safes bonus: one background texture, two atlases and four sounds, which
 * ResidentSafes and its group read from the asset manager. Each list is replaced by texture_ext,
 * atlas_ext or sound_ext when that field is set.
 */
package mobi.briderix.slots.b.resident;

import mobi.briderix.slots.app.Game;
import mobi.briderix.slots.screens.SBasic;

/**
 * Safes bonus screen of the Resident slot, hosting the ResidentSafes stage.
 */
public class SResidentSafes extends SBasic {

    public SResidentSafes() {
        // The no-argument form passes a null Game to SBasic.
        super(null);
        stage = new ResidentSafes(this);
    }

    public SResidentSafes(Game parent) {
        super(parent);
        stage = new ResidentSafes(this);
    }

    @Override
    public void show() {
        // The stage is rebuilt if it is null when the screen is shown.
        if (stage == null)
            stage = new ResidentSafes(this);
        super.show();
    }

    @Override
    public TextureInfo[] getTextureList() {
        if (texture_ext != null)
            return texture_ext;
        // The background name matches the one ResidentSafes.load reads.
        return super.getTextureList(new TextureInfo[] {new TextureInfo("Resident/ResidentSafesBg", false)});
    }

    @Override
    public AtlasInfo[] getAtlasList() {
        if (atlas_ext != null)
            return atlas_ext;
        // These are the same two atlases that ResidentSafes.load fetches.
        return super.getAtlasList(new AtlasInfo[] {
                new AtlasInfo("Resident/ResidentSafes.pack", false),
                new AtlasInfo("Resident/ResidentAniB.pack", false)
        });
    }

    @Override
    public SoundInfo[] getSoundList() {
        if (sound_ext != null)
            return sound_ext;
        // The safes group fetches all four from the asset manager.
        return super.getSoundList(new SoundInfo[] {
                new SoundInfo("sound/is_change_lines.ogg", false),
                new SoundInfo("sound/resident_fire.ogg", false),
                new SoundInfo("sound/resident_explode.ogg", false),
                new SoundInfo("sound/resident_safe.ogg", false)
        });
    }
}
