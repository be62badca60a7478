/*
 * Screen hosting the ResidentRisk stage, built when the screen is constructed and rebuilt on show
 * if it has been cleared. The texture, atlas and sound lists each return a preset list if there is
 * one; otherwise they hand a fixed list to the base class: one background texture, the card, risk
 * and character atlases, and a card-flip sound.
 */
package mobi.briderix.slots.b.resident;

import mobi.briderix.slots.app.Game;
import mobi.briderix.slots.screens.SBasic;

public class SResidentRisk extends SBasic
{
    public SResidentRisk()
    {
        super(null);

        stage = new ResidentRisk(this);
    }

    public SResidentRisk(Game parent)
    {
        super(parent);

        stage = new ResidentRisk(this);
    }

    @Override
    public void show()
    {
        // Rebuilds the stage only when it is null, before the base class shows it.
        if (this.stage == null)
            this.stage = new ResidentRisk(this);

        super.show();
    }

    @Override
    public TextureInfo[] getTextureList()
    {
        if (this.texture_ext != null)
            return this.texture_ext;
        else
        {
            // Unlike the atlas paths, this texture path has no file extension.
            final TextureInfo[] basic = new TextureInfo[] {new TextureInfo("Resident/ResidentRiskBg", false)};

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
            final AtlasInfo[] basic = new AtlasInfo[] {
                    new AtlasInfo("Resident/ResidentCards.pack", false),
                    new AtlasInfo("Resident/ResidentRisk.pack", false),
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
                    new SoundInfo("sound/flip_card.ogg", false)
            };

            return super.getSoundList(basic);
        }
    }
}
