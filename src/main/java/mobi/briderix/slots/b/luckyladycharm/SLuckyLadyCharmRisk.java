/*
 * This screen runs the risk round: it hosts a LuckyLadyCharmRisk stage and lists its background
 * texture, its card and risk atlases and a card-flip sound. As on the slot screen, each list
 * returns its stored override array if one is set, and show() rebuilds a null stage.
 */
package mobi.briderix.slots.b.luckyladycharm;

import mobi.briderix.slots.app.Game;
import mobi.briderix.slots.screens.SBasic;

public class SLuckyLadyCharmRisk extends SBasic {

    public SLuckyLadyCharmRisk() {
        super(null);
        stage = new LuckyLadyCharmRisk(this);
    }

    public SLuckyLadyCharmRisk(Game parent) {
        super(parent);
        stage = new LuckyLadyCharmRisk(this);
    }

    @Override
    public void show() {
        if (stage == null) {
            stage = new LuckyLadyCharmRisk(this);
        }
        super.show();
    }

    @Override
    public SBasic.TextureInfo[] getTextureList() {
        // The asset paths here are fixed; unlike the slot screen, nothing depends on SlotsConfig.
        if (texture_ext != null) return texture_ext;
        return super.getTextureList(new TextureInfo[] {
                new TextureInfo("LuckyLadyCharm/LuckyLadyCharmRiskBg", false),
        });
    }

    @Override
    public SBasic.AtlasInfo[] getAtlasList() {
        if (atlas_ext != null) return atlas_ext;
        return super.getAtlasList(new AtlasInfo[] {
                new AtlasInfo("LuckyLadyCharm/LuckyLadyCharmCards.pack", false),
                new AtlasInfo("LuckyLadyCharm/LuckyLadyCharmRisk.pack", false),
        });
    }

    @Override
    public SoundInfo[] getSoundList() {
        if(sound_ext != null) return sound_ext;
        return super.getSoundList(new SoundInfo[] {
                new SoundInfo("sound/flip_card.ogg", false),
        });
    }
}
