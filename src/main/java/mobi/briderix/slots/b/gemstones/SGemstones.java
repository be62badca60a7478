/*
 * Implements the screen for the Gemstones slot game and creates its Gemstones stage. It supplies
 * the lists of textures, atlases and sounds to load for the game. Each list getter returns its
 * _ext array when set; otherwise it builds a default list and passes it to the matching base
 * helper. Most entries come from the game's SlotsConfig.
 */
package mobi.briderix.slots.b.gemstones;

import mobi.briderix.slots.app.Game;
import mobi.briderix.slots.config.SlotsConfig;
import mobi.briderix.slots.config.SoundList;
import mobi.briderix.slots.enums.SlotsType;
import mobi.briderix.slots.screens.SBasic;
import mobi.briderix.slots.screens.SSlots;

public class SGemstones extends SSlots {

    public SGemstones() {
        // The no-argument form passes a null game to the base screen but still sets the type and
        // builds the stage.
        super(null);
        setType(SlotsType.GEMSTONES);
        stage = new Gemstones(this);
    }

    public SGemstones(Game parent) {
        super(parent);
        setType(SlotsType.GEMSTONES);
        stage = new Gemstones(this);
    }

    @Override
    public void show() {
        // Rebuilds the stage if it was cleared, so a screen can be shown again.
        if(stage==null) stage = new Gemstones(this);
        super.show();
    }

    @Override
    public SBasic.TextureInfo[] getTextureList() {
        if (texture_ext != null) {
            return texture_ext;
        } else {
            // The pay-table background is optional: when the config has none, that entry is null,
            // while the machine background is always listed.
            SlotsConfig conf = SlotsConfig.get(type);
            return super.getTextureList(new SBasic.TextureInfo[]{
                    conf.pay_table_bg!=null?new SBasic.TextureInfo(conf.pay_table_bg, false):null,
                    new SBasic.TextureInfo(conf.machine_bg, false),
            });
        }
    }

    @Override
    public SBasic.AtlasInfo[] getAtlasList() {
        if (atlas_ext != null) {
            return atlas_ext;
        } else {
            SlotsConfig conf = SlotsConfig.get(type);
            // Footer and autospin atlases are fixed; the pay-table and lines atlases become null
            // entries when the config has none, and conf.filename supplies the game's own atlas.
            return super.getAtlasList(new SBasic.AtlasInfo[]{
                    new SBasic.AtlasInfo("atlas/Footer.pack", false),
                    new SBasic.AtlasInfo("atlas/Autospin.pack", false),
                    conf.getPayTableAtlas()!=null?new SBasic.AtlasInfo(conf.getPayTableAtlas(), false):null,
                    conf.getLinesAtlas()!=null?new SBasic.AtlasInfo(conf.getLinesAtlas(), false):null,
                    new SBasic.AtlasInfo(conf.filename, false),
            });
        }
    }

    @Override
    public SBasic.SoundInfo[] getSoundList() {
        if(sound_ext!=null) return sound_ext;

        // Includes the spin-time and reel-stop sounds that MGemstones fetches by path, and all
        // nine line-win sounds from LINE_WINS_9X, indices 0 to 8.
        return super.getSoundList(new SBasic.SoundInfo[]{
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
                new SBasic.SoundInfo(SoundList.LINE_WINS_9X[8], false),
        });
    }
}
