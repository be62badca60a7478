/*
 * Screen for the island risk game: it builds the IslandRisk stage and asks for one atlas, a card
 * flip sound and two arrow sounds, no textures, unless preset override lists are set.
 */
package mobi.briderix.slots.b.island;

import mobi.briderix.slots.app.Game;
import mobi.briderix.slots.screens.SBasic;

public class SIslandRisk extends SBasic{

    public SIslandRisk(){
        super(null);
        // Stage is created in each constructor; show recreates it only if it has been cleared.
        stage = new IslandRisk(this);
    }

    public SIslandRisk(Game parent){
        super(parent);
        stage = new IslandRisk(this);
    }

    @Override
    public void show() {
        if (stage == null) {
            stage = new IslandRisk(this);
        }
        super.show();
    }

    @Override
    public TextureInfo[] getTextureList() {
        // An empty array still goes through the parent builder, so any entries the parent adds are
        // kept.
        return texture_ext != null ? texture_ext : super.getTextureList(new TextureInfo[]{
        });
    }
    @Override
    public AtlasInfo[] getAtlasList() {
        return atlas_ext != null ? atlas_ext : super.getAtlasList(new AtlasInfo[]{
                new AtlasInfo("Island/IslandRisk.pack", false)
        });
    }
    @Override
    public SoundInfo[] getSoundList() {
        return sound_ext != null ? sound_ext : super.getSoundList(new SoundInfo[]{
                new SoundInfo("sound/flip_card.ogg", false),
                new SoundInfo("sound/island_arrow1.ogg", false),
                new SoundInfo("sound/island_arrow2.ogg", false)
        });
    }
}
