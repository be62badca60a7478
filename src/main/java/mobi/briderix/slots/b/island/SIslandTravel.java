/*
 * Screen for the island travel bonus: it builds the IslandTravel stage and asks for its background
 * texture, one atlas and its sounds. Each list is replaced whole by its preset override when that
 * override is non-null.
 */
package mobi.briderix.slots.b.island;

import mobi.briderix.slots.app.Game;
import mobi.briderix.slots.screens.SBasic;

public class SIslandTravel extends SBasic{

    public SIslandTravel(){
        super(null);
        stage = new IslandTravel(this);
    }

    public SIslandTravel(Game parent){
        super(parent);
        stage = new IslandTravel(this);
    }

    @Override
    public void show() {
        if (stage == null) {
            // Without this check a screen whose stage was cleared would show nothing; a new
            // IslandTravel is built first.
            stage = new IslandTravel(this);
        }
        super.show();
    }

    @Override
    public TextureInfo[] getTextureList() {
        // Background texture is listed on its own, separate from the atlas.
        return texture_ext != null ? texture_ext : super.getTextureList(new TextureInfo[]{
                new TextureInfo("Island/IslandBonusBg", false)
        });
    }
    @Override
    public AtlasInfo[] getAtlasList() {
        // Only a single atlas is loaded for this stage.
        return atlas_ext != null ? atlas_ext : super.getAtlasList(new AtlasInfo[]{
                new AtlasInfo("Island/IslandBonus.pack", false)
        });
    }
    @Override
    public SoundInfo[] getSoundList() {
        // Win and loss sounds, the award board's count, plus the change lines sound also used by the machine screen.
        return sound_ext != null ? sound_ext : super.getSoundList(new SoundInfo[]{
                new SoundInfo("sound/is_change_lines.ogg", false),
                new SoundInfo("sound/is_bonus_award.ogg", false),
                new SoundInfo("sound/island_b_win.ogg", false),
                new SoundInfo("sound/island_b_loss.ogg", false)
        });
    }
}
