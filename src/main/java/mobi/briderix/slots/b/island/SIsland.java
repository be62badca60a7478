/*
 * Screen for the island slot machine: it builds the Island stage and lists the textures, atlases
 * and sounds to load for it. Each list is replaced whole by the matching _ext field when that
 * field is set, and otherwise the entries here are passed to the parent's list builder.
 */
package mobi.briderix.slots.b.island;

import mobi.briderix.slots.app.Game;
import mobi.briderix.slots.config.SlotsConfig;
import mobi.briderix.slots.config.SoundList;
import mobi.briderix.slots.enums.SlotsType;
import mobi.briderix.slots.screens.SSlots;

public class SIsland extends SSlots{

    public SIsland(){
        super(null);
        setType(SlotsType.ISLAND);
        // The stage is built right away; show builds it again only if it was cleared.
        stage = new Island(this);
    }

    public SIsland(Game parent){
        super(parent);
        setType(SlotsType.ISLAND);
        stage = new Island(this);
    }

    @Override
    public void show() {
        if (stage == null) {
            stage = new Island(this);
        }
        super.show();
    }

    @Override
    public TextureInfo[] getTextureList() {
        // Pay table background is optional, so its slot may be null; the machine background is
        // always listed.
        if (texture_ext != null) return texture_ext;
        SlotsConfig conf = SlotsConfig.get(type);
        return super.getTextureList(new TextureInfo[]{
                conf.pay_table_bg != null ? new TextureInfo(conf.pay_table_bg, false) : null,
                new TextureInfo(conf.machine_bg, false)
        });
    }
    @Override
    public AtlasInfo[] getAtlasList() {
        if (atlas_ext != null) return atlas_ext;
        SlotsConfig conf = SlotsConfig.get(type);
        // IslandAni.pack holds the waves, bird, man and lifebuoy frames that MIsland reads by this
        // path; pay table and lines atlases appear only when configured.
        return super.getAtlasList(new AtlasInfo[]{
                new AtlasInfo("atlas/Footer.pack", false),
                new AtlasInfo("atlas/Autospin.pack", false),
                new AtlasInfo("Island/IslandAni.pack", false),
                (conf.getPayTableAtlas() != null) ? new AtlasInfo(conf.getPayTableAtlas(), false) : null,
                (conf.getLinesAtlas() != null) ? new AtlasInfo(conf.getLinesAtlas(), false) : null,
                new AtlasInfo(conf.filename, false)
        });
    }
    @Override
    public SoundInfo[] getSoundList() {
        // The reel stop and spin time sounds are the ones MIsland fetches by path; the nine line
        // win sounds are indices 0 to 8 of the shared list.
        return sound_ext != null ? sound_ext : super.getSoundList(new SoundInfo[]{
                new SoundInfo("sound/island_bonus.ogg", false),
                new SoundInfo("sound/is_change_bet.ogg", false),
                new SoundInfo("sound/is_change_lines.ogg", false),
                new SoundInfo("sound/is_reel_stop.ogg", false),
                new SoundInfo("sound/is_spin_time.ogg", false),
                new SoundInfo(SoundList.LINE_WINS_9X[0], false),
                new SoundInfo(SoundList.LINE_WINS_9X[1], false),
                new SoundInfo(SoundList.LINE_WINS_9X[2], false),
                new SoundInfo(SoundList.LINE_WINS_9X[3], false),
                new SoundInfo(SoundList.LINE_WINS_9X[4], false),
                new SoundInfo(SoundList.LINE_WINS_9X[5], false),
                new SoundInfo(SoundList.LINE_WINS_9X[6], false),
                new SoundInfo(SoundList.LINE_WINS_9X[7], false),
                new SoundInfo(SoundList.LINE_WINS_9X[8], false)
        });
    }
}
