/*
 * Screen that builds a LuckyRabbitRisk stage and lists its assets: one background texture, a card
 * atlas, a risk atlas and two sounds. As in the slot screen, a preset *_ext array replaces each
 * list, and otherwise these entries are passed to the base method.
 */
package mobi.briderix.slots.b.luckyrabbit;

import mobi.briderix.slots.app.Game;
import mobi.briderix.slots.screens.SBasic;

public class SLuckyRabbitRisk extends SBasic {

    public SLuckyRabbitRisk() {
        this(null);
    }

    public SLuckyRabbitRisk(Game parent) {
        super(parent);
        stage = new LuckyRabbitRisk(this);
    }

    public void show() {
        // Rebuilds the stage if it has been set to null since construction.
        if (stage == null) stage = new LuckyRabbitRisk(this);
        super.show();
    }

    public TextureInfo[] getTextureList() {
        return texture_ext != null ? texture_ext : super.getTextureList(new TextureInfo[] {
                new TextureInfo("LuckyRabbit/LuckyRabbitRiskBg", false)   
        });
    }

    public AtlasInfo[] getAtlasList() {
        return atlas_ext != null ? atlas_ext : super.getAtlasList(new AtlasInfo[] {
                new AtlasInfo("LuckyRabbit/LuckyRabbitCards.pack", false),
                new AtlasInfo("LuckyRabbit/LuckyRabbitRisk.pack", false)    
        });
    }

    public SoundInfo[] getSoundList() {
        return sound_ext != null ? sound_ext : super.getSoundList(new SoundInfo[] {
                new SoundInfo("sound/lucky_haunter_tin.mp3", false),
                new SoundInfo("sound/flip_card.ogg", false)
        });
    }
}
