/*
 * Screen for the garage risk round; it binds a GarageRisk stage and lists that stage's assets for
 * preloading. These names match the ones GarageRisk.load fetches from the asset manager: the risk
 * background, the cards, risk and animation atlases, and the risk win sound. A name changed in one
 * place must change in the other.
 */
package mobi.briderix.slots.b.garage;

import mobi.briderix.slots.app.Game;
import mobi.briderix.slots.screens.SBasic;

public class SGarageRisk extends SBasic {
    public SGarageRisk() {
        super(null);
        stage = new GarageRisk(this);
    }

    public SGarageRisk(Game parent) {
        super(parent);
        stage = new GarageRisk(this);
    }

    @Override
    public void show(){
        // Recreates the stage if it was cleared after construction, so the screen can be shown
        // again.
        if(stage == null)
            stage = new GarageRisk(this);
        super.show();
    }

    @Override
    public TextureInfo[] getTextureList() {
        if(texture_ext != null) {
            return texture_ext;
        } else {
            return super.getTextureList(new TextureInfo[] {
                    new TextureInfo("Garage/GarageRiskBg", false)
            });
        }
    }

    @Override
    public AtlasInfo[] getAtlasList() {
        if(atlas_ext != null) {
            return atlas_ext;
        } else {
            return super.getAtlasList(new AtlasInfo[]{
                    new AtlasInfo("Garage/GarageCards.pack", false),
                    new AtlasInfo("Garage/GarageRisk.pack", false),
                    new AtlasInfo("Garage/GarageAni.pack", false)
            });
        }
    }

    @Override
    public SoundInfo[] getSoundList() {
        if(sound_ext != null) {
            return sound_ext;
        } else {
            return super.getSoundList(new SoundInfo[] {
                    new SoundInfo("sound/flip_card.ogg", false),
                    new SoundInfo("sound/garage_risk_win.mp3", false)
            });
        }
    }
}
