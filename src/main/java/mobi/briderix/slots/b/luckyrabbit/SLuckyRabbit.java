/*
 * Screen for the Lucky Rabbit slot: it sets the slot type, builds a LuckyRabbit stage and supplies
 * the textures, atlases and sounds to load. Each list method returns a preset *_ext array when one
 * is set, and otherwise passes this machine's entries to the base method.
 */
package mobi.briderix.slots.b.luckyrabbit;

import mobi.briderix.slots.app.Game;
import mobi.briderix.slots.config.SlotsConfig;
import mobi.briderix.slots.config.SoundList;
import mobi.briderix.slots.enums.SlotsType;
import mobi.briderix.slots.screens.SSlots;

public class SLuckyRabbit extends SSlots {

    public SLuckyRabbit() {
        // Delegates with a null Game.
        this(null);
    }

    public SLuckyRabbit(Game parent) {
        super(parent);
        // The type must be set first, because the list methods read SlotsConfig for it.
        setType(SlotsType.LUCKY_RABBIT);
        stage = new LuckyRabbit(this);
    }

    public void show() {
        // Rebuilds the stage if it has been set to null since construction.
        if (stage == null) stage = new LuckyRabbit(this);
        super.show();
    }

    public TextureInfo[] getTextureList() {
        if (texture_ext != null) return texture_ext;
        SlotsConfig conf = SlotsConfig.get(type);
        // A config without a pay-table background yields a null entry in the array passed to the
        // base method.
        return super.getTextureList(new TextureInfo[] {
            conf.pay_table_bg != null ? new TextureInfo(conf.pay_table_bg, false) : null,
            new TextureInfo(conf.machine_bg, false)   
        });
    }

    public AtlasInfo[] getAtlasList() {
        if (atlas_ext != null) return atlas_ext;
        SlotsConfig conf = SlotsConfig.get(type);
        // Pay-table and lines atlases are optional in the config and become null entries when
        // absent.
        return super.getAtlasList(new AtlasInfo[] {
            new AtlasInfo("atlas/Footer.pack", false),
            new AtlasInfo("atlas/Autospin.pack", false),
            conf.getPayTableAtlas() != null ? new AtlasInfo(conf.getPayTableAtlas(), false) : null,    
            conf.getLinesAtlas() != null ? new AtlasInfo(conf.getLinesAtlas(), false) : null,
            new AtlasInfo(conf.filename, false)
        });
    }

    public SoundInfo[] getSoundList() {
        // Includes the spin and reel stop sounds that MLuckyRabbit fetches, plus the nine line-win
        // sounds at indices 0 to 8.
        return sound_ext != null ? sound_ext : super.getSoundList(new SoundInfo[] {
        	new SoundInfo("sound/is_bonus_game.ogg", false),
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
