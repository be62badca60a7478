/*
 * Screen for the island super bonus: it builds the IslandSuper stage and asks for one background
 * texture, a static and an animation atlas, and rope and win sounds. Each list is taken from its
 * preset override instead whenever one is set.
 */
package mobi.briderix.slots.b.island;

import mobi.briderix.slots.app.Game;
import mobi.briderix.slots.screens.SBasic;

public class SIslandSuper extends SBasic{

    public SIslandSuper(){
        super(null);
        stage = new IslandSuper(this);
    }

    public SIslandSuper(Game parent){
        super(parent);
        stage = new IslandSuper(this);
    }

    @Override
    public void show() {
        if (stage == null) {
            // A cleared stage is rebuilt here, so show works again after the stage was released.
            stage = new IslandSuper(this);
        }
        super.show();
    }

    @Override
    public TextureInfo[] getTextureList() {
        return texture_ext != null ? texture_ext : super.getTextureList(new TextureInfo[]{
                new TextureInfo("Island/IslandSuperBg", false)
        });
    }
    @Override
    public AtlasInfo[] getAtlasList() {
        // Both atlases are listed together, so neither is requested without the other.
        return atlas_ext != null ? atlas_ext : super.getAtlasList(new AtlasInfo[]{
                new AtlasInfo("Island/IslandSuper.pack", false),
                new AtlasInfo("Island/IslandSuperAni.pack", false)
        });
    }
    @Override
    public SoundInfo[] getSoundList() {
        return sound_ext != null ? sound_ext : super.getSoundList(new SoundInfo[]{
                new SoundInfo("sound/island_b_rope.ogg", false),
                new SoundInfo("sound/island_b_win.ogg", false)
        });
    }
}
