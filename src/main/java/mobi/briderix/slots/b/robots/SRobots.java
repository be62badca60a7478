/*
 * A slot-machine screen of the ROBOTS type that creates a Robots stage and lists the textures,
 * atlases and sounds to load for it. Each list returns the preset *_ext array when one is set;
 * otherwise it builds the list from SlotsConfig for this type and passes it through the matching
 * superclass helper, with null entries for optional items that are not configured.
 */
package mobi.briderix.slots.b.robots;

import mobi.briderix.slots.app.Game;
import mobi.briderix.slots.config.SlotsConfig;
import mobi.briderix.slots.config.SoundList;
import mobi.briderix.slots.enums.SlotsType;
import mobi.briderix.slots.screens.SBasic;
import mobi.briderix.slots.screens.SSlots;

public class SRobots extends SSlots {

    public SRobots() {
        // Passes no parent game.
        super(null);
        // The type set here is the key for the SlotsConfig lookups in the resource lists.
        super.setType(SlotsType.ROBOTS);
        super.stage = new Robots(this);
    }

    public SRobots(Game parent) {
        super(parent);
        super.setType(SlotsType.ROBOTS);
        super.stage = new Robots(this);
    }

    @Override
    public void show() {
        // Builds a new Robots stage if the current one has been set to null, before the base show
        // runs.
        if (super.stage == null) {
            super.stage = new Robots(this);
        }
        super.show();
    }

    @Override
    public SBasic.TextureInfo[] getTextureList() {
        // A preset list is returned as it is, and the config is not read.
        if (super.texture_ext != null) {
            return super.texture_ext;
        }
        SlotsConfig conf = SlotsConfig.get(super.type);
        // The pay-table background is optional and becomes a null entry when it is not configured;
        // the machine background is always listed.
        return super.getTextureList(new SBasic.TextureInfo[] {
                conf.pay_table_bg != null ? new SBasic.TextureInfo(conf.pay_table_bg, false) : null,
                new SBasic.TextureInfo(conf.machine_bg, false)
        });
    }

    @Override
    public SBasic.AtlasInfo[] getAtlasList() {
        if (super.atlas_ext != null) {
            return super.atlas_ext;
        }
        SlotsConfig conf = SlotsConfig.get(super.type);
        // Shared footer and autospin atlases, the optional pay-table and lines atlases, and then
        // the machine's own atlas taken from conf.filename.
        return super.getAtlasList(new SBasic.AtlasInfo[] {
                new SBasic.AtlasInfo("atlas/Footer.pack", false),
                new SBasic.AtlasInfo("atlas/Autospin.pack", false),
                conf.getPayTableAtlas() != null ? new SBasic.AtlasInfo(conf.getPayTableAtlas(), false) : null,
                conf.getLinesAtlas() != null ? new SBasic.AtlasInfo(conf.getLinesAtlas(), false) : null,
                new SBasic.AtlasInfo(conf.filename, false)
        });
    }

    @Override
    public SBasic.SoundInfo[] getSoundList() {
        if (super.sound_ext != null) {
            return super.sound_ext;
        }
        // Five effect sounds, followed by the nine line-win sounds at indices 0 to 8 of
        // LINE_WINS_9X.
        return super.getSoundList(new SBasic.SoundInfo[] {
                new SBasic.SoundInfo("sound/is_bonus_game.ogg", false),
                new SBasic.SoundInfo("sound/is_change_bet.ogg", false),
                new SBasic.SoundInfo("sound/is_change_lines.ogg", false),
                new SBasic.SoundInfo("sound/is_reel_stop.ogg", false),
                new SBasic.SoundInfo("sound/is_spin_time.ogg", false),
                new SBasic.SoundInfo(SoundList.LINE_WINS_9X[0], false),
                new SBasic.SoundInfo(SoundList.LINE_WINS_9X[1], false),
                new SBasic.SoundInfo(SoundList.LINE_WINS_9X[2], false),
                new SBasic.SoundInfo(SoundList.LINE_WINS_9X[3], false),
                new SBasic.SoundInfo(SoundList.LINE_WINS_9X[4], false),
                new SBasic.SoundInfo(SoundList.LINE_WINS_9X[5], false),
                new SBasic.SoundInfo(SoundList.LINE_WINS_9X[6], false),
                new SBasic.SoundInfo(SoundList.LINE_WINS_9X[7], false),
                new SBasic.SoundInfo(SoundList.LINE_WINS_9X[8], false)
        });
    }
}
