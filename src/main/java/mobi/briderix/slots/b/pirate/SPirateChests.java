/*
 * Screen for the pirate chests bonus: it creates a PirateChests stage, again in show if the stage
 * is null, and lists its background texture, the pirate animation, bonus and risk atlases, and the
 * chest and cannon sounds. Each list method returns its preset array instead when that is
 * non-null.
 */
package mobi.briderix.slots.b.pirate;

import mobi.briderix.slots.app.Game;
import mobi.briderix.slots.screens.SBasic;

public class SPirateChests extends SBasic {
    /**
     * The no-argument constructor passes a null app to the superclass.
     */
    public SPirateChests() {
        super(null);
        stage = new PirateChests(this);
    }

    public SPirateChests(Game app) {
        super(app);
        stage = new PirateChests(this);
    }

    @Override
    public void show() {
        if (stage == null)
            stage = new PirateChests(this);

        super.show();
    }

    @Override
    public TextureInfo[] getTextureList() {
        if(texture_ext != null) return texture_ext;
        return super.getTextureList(new TextureInfo[]{
                new TextureInfo("Pirate/PirateChestBg", false),
        });
    }

    @Override
    public AtlasInfo[] getAtlasList() {
        if(atlas_ext != null) return atlas_ext;
        return super.getAtlasList(new AtlasInfo[]{
                new AtlasInfo("Pirate/PirateAni.pack", false),
                new AtlasInfo("Pirate/PirateBonus.pack", false),
                new AtlasInfo("Pirate/PirateRisk.pack", false)
        });
    }

    @Override
    public SoundInfo[] getSoundList() {
        if(sound_ext != null) return sound_ext;
        return super.getSoundList(new SoundInfo[]{
                new SoundInfo("sound/garage_box.ogg", false),
                new SoundInfo("sound/pirate_chest_open.mp3", false),
                new SoundInfo("sound/pirate_canon_shot.mp3", false)
        });
    }
}
