/*
 * Screen that hosts the Golf stage and lists the textures, atlases and sounds to load for it. Each
 * list method returns its preset *_ext array if one is set. Otherwise it builds Golf entries from
 * the SlotsConfig for this type and passes them to the base overload of the same name.
 */
package mobi.briderix.slots.golf;

import mobi.briderix.slots.app.Game;
import mobi.briderix.slots.config.SlotsConfig;
import mobi.briderix.slots.config.SoundList;
import mobi.briderix.slots.enums.SlotsType;
import mobi.briderix.slots.screens.SSlots;

public class SGolf extends SSlots {

    public SGolf() {
        super(null);
        // The type is set before anything else because the list methods look up SlotsConfig by it.
        setType(SlotsType.GOLF);
        stage = new Golf(this);
    }

    public SGolf(Game parent) {
        super(parent);
        setType(SlotsType.GOLF);
        stage = new Golf(this);
    }

    @Override
    public void show() {
        // If the stage was cleared, it is rebuilt before the base show runs.
        if(stage == null) {
            stage = new Golf(this);
        }
        super.show();
    }

    @Override
    public TextureInfo[] getTextureList() {
        if (texture_ext != null)
            return texture_ext;

        final SlotsConfig conf = SlotsConfig.get(type);

        return super.getTextureList(
                new TextureInfo[]{
                        (conf.pay_table_bg != null) ?
                                new TextureInfo(conf.pay_table_bg, false) : null,
                        new TextureInfo(conf.machine_bg, false),
                });
    }

    @Override
    public AtlasInfo[] getAtlasList() {
        if (atlas_ext != null)
            return atlas_ext;

        final SlotsConfig conf = SlotsConfig.get(type);

        // Footer and Autospin atlases are always listed. The pay-table and lines atlases are
        // listed only when configured, in which case the slot is null otherwise. The machine's own
        // atlas file comes last.
        return super.getAtlasList(
                new AtlasInfo[]{
                        new AtlasInfo("atlas/Footer.pack", false),
                        new AtlasInfo("atlas/Autospin.pack", false),
                        (conf.getPayTableAtlas() != null) ?
                                new AtlasInfo(conf.getPayTableAtlas(), false) : null,
                        (conf.getLinesAtlas() != null) ?
                                new AtlasInfo(conf.getLinesAtlas(), false) : null,
                        new AtlasInfo(conf.filename, false),
                });
    }

    @Override
    public SoundInfo[] getSoundList() {
        if (sound_ext != null)
            return sound_ext;

        // These include the three ra_ sounds that MGolf fetches from the manager, so they must
        // stay in this list. LINE_WINS_9X is listed at indices 0 to 8.
        return super.getSoundList(
                new SoundInfo[]{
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
