/*
 * This screen hosts the LuckyLadyCharm stage and tells the base screen which textures, atlases and
 * sounds to load for it. Each list method returns the stored override array when one is set;
 * otherwise it passes its own entries to the matching base-class helper. The pay-table and lines
 * entries come from the SlotsConfig for this slot type and are null when the config has none.
 */
package mobi.briderix.slots.b.luckyladycharm;

import mobi.briderix.slots.app.Game;
import mobi.briderix.slots.config.SlotsConfig;
import mobi.briderix.slots.config.SoundList;
import mobi.briderix.slots.enums.SlotsType;
import mobi.briderix.slots.screens.SBasic;
import mobi.briderix.slots.screens.SSlots;

public class SLuckyLadyCharm extends SSlots {

    public SLuckyLadyCharm() {
        super(null);
        // The type is set before the stage is built; getTextureList() and getAtlasList() look up
        // SlotsConfig by it.
        setType(SlotsType.LUCKY_LADY_CHARM);
        stage = new LuckyLadyCharm(this);
    }

    public SLuckyLadyCharm(Game parent) {
        super(parent);
        setType(SlotsType.LUCKY_LADY_CHARM);
        stage = new LuckyLadyCharm(this);
    }

    @Override
    public void show() {
        // A null stage is rebuilt before the base show() uses it.
        if (stage == null) {
            stage = new LuckyLadyCharm(this);
        }
        super.show();
    }

    @Override
    public SBasic.TextureInfo[] getTextureList() {
        if (texture_ext != null) return texture_ext;
        SlotsConfig conf = SlotsConfig.get(type);
        return super.getTextureList(new TextureInfo[] {
                conf.pay_table_bg != null ? new TextureInfo(conf.pay_table_bg, false) : null,
                new TextureInfo(conf.machine_bg, false),
        });
    }

    @Override
    public SBasic.AtlasInfo[] getAtlasList() {
        if (atlas_ext != null) return atlas_ext;
        SlotsConfig conf = SlotsConfig.get(type);
        // This list includes the free-spins atlas that MLuckyLadyCharm fetches in its constructor.
        return super.getAtlasList(new AtlasInfo[] {
                new AtlasInfo("atlas/Footer.pack", false),
                new AtlasInfo("atlas/Autospin.pack", false),
                conf.getPayTableAtlas() != null ? new AtlasInfo(conf.getPayTableAtlas(), false) : null,
                conf.getLinesAtlas() != null ? new AtlasInfo(conf.getLinesAtlas(), false) : null,
                new AtlasInfo(conf.filename, false),
                new AtlasInfo("LuckyLadyCharm/LuckyLadyCharmFreeSpins.pack", false),
        });
    }

    @Override
    public SBasic.SoundInfo[] getSoundList() {
        if (sound_ext != null) return sound_ext;
        // This list includes the three sounds the machine fetches (reel stop, spin time and win)
        // and all nine line-win sounds.
        return super.getSoundList(new SoundInfo[]{
                new SoundInfo("sound/is_bonus_game.ogg", false),
                new SoundInfo("sound/is_change_bet.ogg", false),
                new SoundInfo("sound/is_change_lines.ogg", false),
                new SoundInfo("sound/ra_reel_stop.ogg", false),
                new SoundInfo("sound/ra_spin_time.ogg", false),
                new SoundInfo("sound/ra_win.ogg", false),
                new SoundInfo(SoundList.LINE_WINS_9X[0], false),
                new SoundInfo(SoundList.LINE_WINS_9X[1], false),
                new SoundInfo(SoundList.LINE_WINS_9X[2], false),
                new SoundInfo(SoundList.LINE_WINS_9X[3], false),
                new SoundInfo(SoundList.LINE_WINS_9X[4], false),
                new SoundInfo(SoundList.LINE_WINS_9X[5], false),
                new SoundInfo(SoundList.LINE_WINS_9X[6], false),
                new SoundInfo(SoundList.LINE_WINS_9X[7], false),
                new SoundInfo(SoundList.LINE_WINS_9X[8], false),
        });
    }
}
