/*
 * Screen for the resident slot machine, typed as SlotsType.RESIDENT, that builds a Resident stage
 * tied to itself. Each asset list returns the preset list from texture_ext, atlas_ext or sound_ext
 * if one is set; otherwise it builds a basic list from the machine's SlotsConfig and fixed paths
 * and hands it to the base class.
 */
package mobi.briderix.slots.b.resident;

import mobi.briderix.slots.app.Game;
import mobi.briderix.slots.config.SlotsConfig;
import mobi.briderix.slots.config.SoundList;
import mobi.briderix.slots.enums.SlotsType;
import mobi.briderix.slots.screens.SSlots;

public class SResident extends SSlots
{
    public SResident()
    {
        // Built without a parent Game; the type is set before the stage is created.
        super(null);

        super.setType(SlotsType.RESIDENT);

        this.stage = new Resident(this);
    }

    public SResident(Game parent)
    {
        super(parent);

        super.setType(SlotsType.RESIDENT);

        this.stage = new Resident(this);
    }

    @Override
    public void show()
    {
        // Rebuilds the stage if it has been cleared since construction, before the base class
        // shows it.
        if (this.stage == null)
            this.stage = new Resident(this);

        super.show();
    }

    @Override
    public TextureInfo[] getTextureList()
    {
        if (this.texture_ext != null)
            return this.texture_ext;
        else
        {
            final SlotsConfig conf = SlotsConfig.get(super.type);
            // The pay table entry becomes null when the config has none; the array is passed on as
            // is, including that null.
            final TextureInfo[] basic = new TextureInfo[] {
                    conf.pay_table_bg != null? new TextureInfo(conf.pay_table_bg, false) : null,
                    new TextureInfo(conf.machine_bg, false)
            };

            return super.getTextureList(basic);
        }
    }

    @Override
    public AtlasInfo[] getAtlasList()
    {
        if (this.atlas_ext != null)
            return this.atlas_ext;
        else
        {
            final SlotsConfig conf = SlotsConfig.get(super.type);
            // Pay table and lines atlases are optional and likewise become null entries; the
            // machine's own atlas comes from conf.filename.
            final AtlasInfo[] basic = new AtlasInfo[] {
                    new AtlasInfo("atlas/Footer.pack", false),
                    new AtlasInfo("atlas/Autospin.pack", false),
                    new AtlasInfo("Resident/ResidentAni.pack", false),
                    conf.getPayTableAtlas() != null? new AtlasInfo(conf.getPayTableAtlas(), false) : null,
                    conf.getLinesAtlas() != null? new AtlasInfo(conf.getLinesAtlas(), false) : null,
                    new AtlasInfo(conf.filename, false)
            };

            return super.getAtlasList(basic);
        }
    }

    @Override
    public SoundInfo[] getSoundList()
    {
        if (this.sound_ext != null)
            return this.sound_ext;
        else
        {
            // The line win sounds are the nine entries of SoundList.LINE_WINS_9X, indexes 0 to 8.
            final SoundInfo[] basic = new SoundInfo[] {
                    new SoundInfo("sound/resident_bonus.ogg", false),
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
            };

            return super.getSoundList(basic);
        }
    }
}
