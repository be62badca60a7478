/*
 * Screen for the pirate slot machine: it ties the PIRATE slot type to a Pirate stage and lists the
 * textures, atlases and sounds that stage needs. Each list method returns its preset array
 * (texture_ext, atlas_ext, sound_ext) instead when that is non-null, and otherwise builds one and
 * passes it to the superclass.
 */
package mobi.briderix.slots.b.pirate;

import mobi.briderix.slots.app.Game;
import mobi.briderix.slots.config.SlotsConfig;
import mobi.briderix.slots.config.SoundList;
import mobi.briderix.slots.enums.SlotsType;
import mobi.briderix.slots.screens.SBasic;
import mobi.briderix.slots.screens.SSlots;

public class SPirate extends SSlots {
    /**
     * The no-argument constructor passes a null app to the superclass.
     */
    public SPirate() {
        super(null);
        setType(SlotsType.PIRATE);
        stage = new Pirate(this);
    }

    public SPirate(Game app) {
        super(app);
        setType(SlotsType.PIRATE);
        stage = new Pirate(this);
    }

    @Override
    public void show() {
        // Builds a new stage if the field is null, before the superclass show runs.
        if (stage == null)
            stage = new Pirate(this);

        super.show();
    }

    @Override
    public SBasic.TextureInfo[] getTextureList() {
        if(texture_ext != null) return texture_ext;
        // Entries come from the config for the current type; the pay-table background entry is
        // null when the config has none, while the machine background is listed unconditionally.
        SlotsConfig conf = SlotsConfig.get(type);
        return super.getTextureList(new SBasic.TextureInfo[]{
                conf.pay_table_bg != null ? new SBasic.TextureInfo(conf.pay_table_bg, false) : null,
                new SBasic.TextureInfo(conf.machine_bg, false)
        });
    }

    @Override
    public SBasic.AtlasInfo[] getAtlasList() {
        if(atlas_ext != null) return atlas_ext;
        SlotsConfig conf = SlotsConfig.get(type);
        // Footer, autospin and pirate animation atlases are fixed; the pay-table and lines entries
        // are null when the config lacks them, and the machine's own atlas file comes last.
        return super.getAtlasList(new SBasic.AtlasInfo[]{
                new SBasic.AtlasInfo("atlas/Footer.pack", false),
                new SBasic.AtlasInfo("atlas/Autospin.pack", false),
                new SBasic.AtlasInfo("Pirate/PirateAni.pack", false),
                conf.getPayTableAtlas() != null ? new SBasic.AtlasInfo(conf.getPayTableAtlas(), false) : null,
                conf.getLinesAtlas() != null ? new SBasic.AtlasInfo(conf.getLinesAtlas(), false) : null,
                new SBasic.AtlasInfo(conf.filename, false)
        });
    }

    @Override
    public SBasic.SoundInfo[] getSoundList() {
        if(sound_ext != null) return sound_ext;
        // Besides the bonus music and the bet, lines, reel-stop and spin effects, all nine
        // line-win sounds, indices 0 to 8, are listed.
        return super.getSoundList(new SBasic.SoundInfo[] {
                new SBasic.SoundInfo("sound/pirate_bonus_music.mp3", false),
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
