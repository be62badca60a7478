/*
 * Screen for the pirate risk round: it creates a PirateRisk stage, again in show if the stage is
 * null, and lists its background texture, the cards, risk and animation atlases, and the card flip
 * sound. Each list method returns its preset array instead when that is non-null.
 */
package mobi.briderix.slots.b.pirate;

import mobi.briderix.slots.app.Game;
import mobi.briderix.slots.screens.SBasic;

public class SPirateRisk extends SBasic {
    public SPirateRisk() {
        super(null);
        stage = new PirateRisk(this);
    }

    public SPirateRisk(Game app) {
        super(app);
        stage = new PirateRisk(this);
    }

    @Override
    public void show() {
        if (stage == null)
            stage = new PirateRisk(this);

        super.show();
    }

    @Override
    public TextureInfo[] getTextureList() {
        if(texture_ext != null) return texture_ext;
        return super.getTextureList(new TextureInfo[]{
                new TextureInfo("Pirate/PirateRiskBg", false)
        });
    }

    @Override
    public AtlasInfo[] getAtlasList() {
        if(atlas_ext != null) return atlas_ext;
        return super.getAtlasList(new AtlasInfo[]{
                new AtlasInfo("Pirate/PirateCards.pack", false),
                new AtlasInfo("Pirate/PirateRisk.pack", false),
                new AtlasInfo("Pirate/PirateAni.pack", false)
        });
    }

    @Override
    public SoundInfo[] getSoundList() {
        if(sound_ext != null) return sound_ext;
        return super.getSoundList(new SoundInfo[]{
                new SoundInfo("sound/flip_card.ogg", false),
        });
    }
}
