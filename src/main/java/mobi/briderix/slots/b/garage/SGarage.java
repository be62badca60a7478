/*
 * Screen for the garage slot machine. It binds a Garage stage and lists the textures, atlases and
 * sounds to preload for it. Each list method returns a preset external list when one is set.
 * Otherwise it builds the list from the garage SlotsConfig and passes it to the base class.
 */
package mobi.briderix.slots.b.garage;

import mobi.briderix.slots.app.Game;
import mobi.briderix.slots.config.SlotsConfig;
import mobi.briderix.slots.config.SoundList;
import mobi.briderix.slots.enums.SlotsType;
import mobi.briderix.slots.screens.SSlots;

public class SGarage extends SSlots {
    public SGarage() {
        // Built without a parent game, the way GarageRisk builds it when leaving for the slot
        // screen.
        super(null);
        setType(SlotsType.GARAGE);
        stage = new Garage(this);
    }

    public SGarage(Game parent) {
        super(parent);
        setType(SlotsType.GARAGE);
        stage = new Garage(this);
    }

    @Override
    public void show(){
        // Recreates the stage if it was cleared after construction, so the screen can be shown
        // again.
        if(stage == null)
            stage = new Garage(this);
        super.show();
    }

    @Override
    public TextureInfo[] getTextureList() {
        if(texture_ext != null) {
            return texture_ext;
        } else {
            SlotsConfig conf = SlotsConfig.get(type);
            return super.getTextureList(new TextureInfo[] {
                    conf.pay_table_bg != null ? new TextureInfo(conf.pay_table_bg, false) : null,
                    new TextureInfo(conf.machine_bg, false),
            });
    }
    }

    @Override
    public AtlasInfo[] getAtlasList() {
        if(atlas_ext != null) {
            return atlas_ext;
        } else {
            // The pay table and lines atlases are left as null entries when the config names none.
            SlotsConfig conf = SlotsConfig.get(type);
            return super.getAtlasList(new AtlasInfo[]{
                    new AtlasInfo("atlas/Footer.pack", false),
                    new AtlasInfo("atlas/Autospin.pack", false),
                    new AtlasInfo("Garage/GarageAni.pack", false),
                    conf.getPayTableAtlas() != null ? new AtlasInfo(conf.getPayTableAtlas(), false) : null,
                    conf.getLinesAtlas() != null ? new AtlasInfo(conf.getLinesAtlas(), false) : null,
                    new AtlasInfo(conf.filename, false)
            });
    }
    }

    @Override
    public SoundInfo[] getSoundList() {
        if(sound_ext != null) {
            return sound_ext;
        } else {
            // The garage and common reel sounds are followed by nine line-win sounds, indices 0 to
            // 8 of LINE_WINS_9X.
            return super.getSoundList(new SoundInfo[]{
                    new SoundInfo("sound/garage_bonus.ogg", false),
                    new SoundInfo("sound/garage_three_locks.mp3", false),
                    new SoundInfo("sound/garage_two_locks_1.mp3", false),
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
}
