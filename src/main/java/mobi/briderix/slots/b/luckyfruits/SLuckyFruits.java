/*
 * Screen for the Lucky Fruits slot: it sets its slot type, creates the LuckyFruits stage and
 * declares the textures, atlases and sounds to load. Each list getter first returns a preset
 * texture_ext, atlas_ext or sound_ext array when one is set. Otherwise it builds the list from
 * SlotsConfig for the type and passes it to the base class, putting null where the config has no
 * optional pay table or lines asset.
 */
package mobi.briderix.slots.b.luckyfruits;

import mobi.briderix.slots.app.Game;
import mobi.briderix.slots.config.SlotsConfig;
import mobi.briderix.slots.config.SoundList;
import mobi.briderix.slots.enums.SlotsType;
import mobi.briderix.slots.screens.SSlots;

public class SLuckyFruits extends SSlots {

    public SLuckyFruits() {
        // Same setup as the Game constructor, but with a null parent.
        super(null);
        setType(SlotsType.LUCKY_FRUITS);
        stage = new LuckyFruits(this);
    }


    public SLuckyFruits(Game parent) {
        super(parent);
        setType(SlotsType.LUCKY_FRUITS);
        stage = new LuckyFruits(this);
    }

    @Override
    public void show() {
        // Recreates the stage if it has been cleared, so show always has one.
        if (stage == null) stage = new LuckyFruits(this);
        super.show();
    }

    @Override
    public TextureInfo[] getTextureList() {
        if (texture_ext != null) return texture_ext;
        // Looked up by the type set in the constructor, which must run first.
        SlotsConfig conf = SlotsConfig.get(type);

        // texture list
        return super.getTextureList(new TextureInfo[]{
                conf.pay_table_bg != null ? new TextureInfo(conf.pay_table_bg, false) : null,
                new TextureInfo(conf.machine_bg, false)
        });
    }

    @Override
    public AtlasInfo[] getAtlasList() {
        if (atlas_ext != null) return atlas_ext;
        SlotsConfig conf = SlotsConfig.get(type);

        // atlas list
        return super.getAtlasList(new AtlasInfo[]{
                new AtlasInfo("atlas/Footer.pack", false),
                new AtlasInfo("atlas/Autospin.pack", false),
                conf.getPayTableAtlas() != null ? new AtlasInfo(conf.getPayTableAtlas(), false) : null,
                conf.getLinesAtlas() != null ? new AtlasInfo(conf.getLinesAtlas(), false) : null,
                new AtlasInfo(conf.filename, false)
        });
    }

    @Override
    public SoundInfo[] getSoundList() {
        if (sound_ext != null) return sound_ext;

        // Includes is_spin_time and is_reel_stop, which MLuckyFruits reads from the asset manager
        // and expects to be loaded; the nine line-win sounds are indices 0 to 8 of LINE_WINS_9X.
        return super.getSoundList(new SoundInfo[]{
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
                new SoundInfo(SoundList.LINE_WINS_9X[8], false),
        });
    }
}
