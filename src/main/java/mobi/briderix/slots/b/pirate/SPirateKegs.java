/*
 * Screen for the pirate kegs bonus: it creates a PirateKegs stage and lists its background
 * texture, the pirate animation, bonus and risk atlases, and the cannon, keg and score sounds.
 * Each list method returns its preset array instead when that is non-null, and otherwise passes
 * its own list to the superclass.
 */
package mobi.briderix.slots.b.pirate;

import mobi.briderix.slots.app.Game;
import mobi.briderix.slots.screens.SBasic;

public class SPirateKegs extends SBasic {
    /**
     * The no-argument constructor passes a null app to the superclass.
     */
    public SPirateKegs() {
        super(null);
        stage = new PirateKegs(this);
    }

    public SPirateKegs(Game app) {
        super(app);
        stage = new PirateKegs(this);
    }

    @Override
    public void show() {
        // Builds a new stage if the field is null, before the superclass show runs.
        if (stage == null)
            stage = new PirateKegs(this);

        super.show();
    }

    @Override
    public TextureInfo[] getTextureList() {
        if(texture_ext != null) return texture_ext;
        return super.getTextureList(new TextureInfo[]{
                new TextureInfo("Pirate/PirateKegsBg", false)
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
        // Six keg-blow variants are listed along with the score, empty-keg and open-keg sounds.
        return super.getSoundList(new SoundInfo[]{
                new SoundInfo("sound/garage_box.ogg", false),
                new SoundInfo("sound/pirate_canon_shot.mp3", false),
                new SoundInfo("sound/pirate_keg_blow_01.mp3", false),
                new SoundInfo("sound/pirate_keg_blow_02.mp3", false),
                new SoundInfo("sound/pirate_keg_blow_03.mp3", false),
                new SoundInfo("sound/pirate_keg_blow_04.mp3", false),
                new SoundInfo("sound/pirate_keg_blow_05.mp3", false),
                new SoundInfo("sound/pirate_keg_blow_06.mp3", false),
                new SoundInfo("sound/pirate_score.mp3", false),
                new SoundInfo("sound/pirate_keg_empty.mp3", false),
                new SoundInfo("sound/pirate_keg_open.mp3", false)
        });
    }
}
