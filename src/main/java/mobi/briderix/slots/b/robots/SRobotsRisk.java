/*
 * A screen that hosts the RobotsRisk stage and lists its resources: one background texture, the
 * card and risk atlases, and two sounds. It sets no slots type, and its lists are fixed paths
 * unless a preset *_ext array replaces them.
 */
package mobi.briderix.slots.b.robots;

import mobi.briderix.slots.app.Game;
import mobi.briderix.slots.screens.SBasic;

public class SRobotsRisk extends SBasic {

    public SRobotsRisk() {
        // Passes no parent game.
        super(null);
        super.stage = new RobotsRisk(this);
    }

    public SRobotsRisk(Game parent) {
        super(parent);
        super.stage = new RobotsRisk(this);
    }

    @Override
    public void show() {
        // Builds the stage again if it has been set to null, before the base show runs.
        if (super.stage == null) {
            super.stage = new RobotsRisk(this);
        }
        super.show();
    }

    @Override
    public SBasic.TextureInfo[] getTextureList() {
        if (super.texture_ext != null) {
            return super.texture_ext;
        }
        // The background texture is listed without a file extension, unlike the atlases and
        // sounds.
        return super.getTextureList(new SBasic.TextureInfo[] {
                new SBasic.TextureInfo("Robots/RobotsRiskBg", false)
        });
    }

    @Override
    public SBasic.AtlasInfo[] getAtlasList() {
        if (super.atlas_ext != null) {
            return super.atlas_ext;
        }
        // The cards atlas is used to build Card faces, and the risk atlas supplies the labels,
        // button and shadows.
        return super.getAtlasList(new SBasic.AtlasInfo[] {
                new SBasic.AtlasInfo("Robots/RobotsCards.pack", false),
                new SBasic.AtlasInfo("Robots/RobotsRisk.pack", false)
        });
    }

    @Override
    public SBasic.SoundInfo[] getSoundList() {
        if (super.sound_ext != null) {
            return super.sound_ext;
        }
        return super.getSoundList(new SBasic.SoundInfo[] {
                new SBasic.SoundInfo("sound/lucky_haunter_tin.mp3", false),
                new SBasic.SoundInfo("sound/flip_card.ogg", false)
        });
    }
}
