/*
 * Screen hosting the ResidentDoors stage, which it creates when constructed and again on show if
 * the stage has been cleared. Its asset lists return any preset list, or else pass two fixed
 * atlases and one sound to the base class.
 */
package mobi.briderix.slots.b.resident;

import mobi.briderix.slots.app.Game;
import mobi.briderix.slots.screens.SBasic;

public class SResidentDoors extends SBasic
{
    public SResidentDoors()
    {
        super(null);

        this.stage = new ResidentDoors(this);
    }

    public SResidentDoors(Game parent)
    {
        super(parent);

        this.stage = new ResidentDoors(this);
    }

    @Override
    public void show()
    {
        // The stage is rebuilt only when it is null, so an existing one is reused.
        if (this.stage == null)
            this.stage = new ResidentDoors(this);

        super.show();
    }

    @Override
    public AtlasInfo[] getAtlasList()
    {
        if (this.atlas_ext != null)
            return this.atlas_ext;
        else
        {
            final AtlasInfo[] basic = new AtlasInfo[] {
                    new AtlasInfo("Resident/ResidentDoors.pack", false),
                    new AtlasInfo("Resident/ResidentAniB.pack", false)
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
            final SoundInfo[] basic = new SoundInfo[] {
                    new SoundInfo("sound/is_change_lines.ogg", false)
            };

            return super.getSoundList(basic);
        }
    }
}
