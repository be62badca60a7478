/*
 * Screen for the garage boxes bonus. It binds a GarageBoxes stage and lists the bonus background,
 * the shared garage animation atlas, the boxes atlas and the box sound for preloading. A preset
 * external list replaces each of these lists when one is set.
 */
package mobi.briderix.slots.b.garage;

import mobi.briderix.slots.app.Game;
import mobi.briderix.slots.screens.SBasic;

public class SGarageBoxes extends SBasic {
    public SGarageBoxes() {
        super(null);
        stage = new GarageBoxes(this);
    }

    public SGarageBoxes(Game parent) {
        super(parent);
        stage = new GarageBoxes(this);
    }

    @Override
    public void show(){
        // Recreates the stage if it was cleared after construction, so the screen can be shown
        // again.
        if(stage == null)
            stage = new GarageBoxes(this);
        super.show();
    }

    @Override
    public TextureInfo[] getTextureList() {
        if(texture_ext != null) {
            return texture_ext;
        } else {
            return super.getTextureList(new TextureInfo[] {
                    new TextureInfo("Garage/GarageBonusBg", false)
            });
        }
    }

    @Override
    public AtlasInfo[] getAtlasList() {
        if(atlas_ext != null) {
            return atlas_ext;
        } else {
            return super.getAtlasList(new AtlasInfo[]{
                    new AtlasInfo("Garage/GarageAni.pack", false),
                    new AtlasInfo("Garage/GarageBoxes.pack", false)
            });
        }
    }

    @Override
    public SoundInfo[] getSoundList() {
        if(sound_ext != null) {
            return sound_ext;
        } else {
            return super.getSoundList(new SoundInfo[] {
                    new SoundInfo("sound/garage_box.ogg", false)
            });
        }
    }
}
