/*
 * Screen for the garage locks bonus. It binds a GarageLocks stage and lists the same bonus
 * background as the boxes screen, along with the garage animation atlas, the locks atlas and three
 * sounds. A preset external list replaces each of these lists when one is set.
 */
package mobi.briderix.slots.b.garage;

import mobi.briderix.slots.app.Game;
import mobi.briderix.slots.screens.SBasic;

public class SGarageLocks extends SBasic {
    public SGarageLocks() {
        super(null);
        stage = new GarageLocks(this);
    }

    public SGarageLocks(Game parent) {
        super(parent);
        stage = new GarageLocks(this);
    }

    @Override
    public void show(){
        // Recreates the stage if it was cleared after construction, so the screen can be shown
        // again.
        if(stage == null)
            stage = new GarageLocks(this);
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
            // The garage animation atlas also appears in the lists of the slot, boxes and risk
            // screens.
            return super.getAtlasList(new AtlasInfo[]{
                    new AtlasInfo("Garage/GarageAni.pack", false),
                    new AtlasInfo("Garage/GarageLocks.pack", false)
            });
        }
    }

    @Override
    public SoundInfo[] getSoundList() {
        if(sound_ext != null) {
            return sound_ext;
        } else {
            return super.getSoundList(new SoundInfo[] {
                    new SoundInfo("sound/garage_open_safe.mp3", false),
                    new SoundInfo("sound/garage_key_win.mp3", false),
                    new SoundInfo("sound/garage_arrows_locks.mp3", false)
            });
        }
    }
}
