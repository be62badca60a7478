/*
 * Screen that hosts the LuckyFruitsRisk stage and declares its assets: one background texture, two
 * atlases and a card-flip sound. Each getter returns the preset *_ext array when set, and
 * otherwise passes its fixed list to the base class.
 */
package mobi.briderix.slots.b.luckyfruits;

import mobi.briderix.slots.app.Game;
import mobi.briderix.slots.screens.SBasic;

public class SLuckyFruitsRisk extends SBasic {

    public SLuckyFruitsRisk() {
        // Null parent; the stage is still built the same way as in the Game constructor.
        super(null);

        stage = new LuckyFruitsRisk(this);
    }


    public SLuckyFruitsRisk(Game parent) {
        super(parent);

        stage = new LuckyFruitsRisk(this);
    }

    @Override
    public void show() {
        // Recreates the stage if it has been cleared before showing.
        if (stage == null) stage = new LuckyFruitsRisk(this);
        super.show();
    }

    @Override
    public TextureInfo[] getTextureList() {
        if (texture_ext != null) return texture_ext;

        // texture list
        return super.getTextureList(new TextureInfo[]{
                new TextureInfo("LuckyFruits/LuckyFruitsRiskBg", false)
        });

    }

    @Override
    public AtlasInfo[] getAtlasList() {
        if (atlas_ext != null ) return atlas_ext;

        // atlas list
        return super.getAtlasList(new AtlasInfo[]{
                new AtlasInfo("LuckyFruits/LuckyFruitsCards.pack", false),
                new AtlasInfo("LuckyFruits/LuckyFruitsRisk.pack", false),
        });
    }

    @Override
    public SoundInfo[] getSoundList() {
        if (sound_ext != null) return sound_ext;
        return super.getSoundList(new SoundInfo[]{
                new SoundInfo("sound/flip_card.ogg", false),
        });
    }
}
