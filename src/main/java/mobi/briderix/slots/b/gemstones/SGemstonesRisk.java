/*
 * Implements the screen for the Gemstones risk game and sets up its GemstonesRisk stage. It lists
 * one background texture, the card and risk atlases, and a card-flip sound for loading. Each list
 * getter returns its _ext override when set.
 */
package mobi.briderix.slots.b.gemstones;

import mobi.briderix.slots.app.Game;
import mobi.briderix.slots.screens.SBasic;

public class SGemstonesRisk extends SBasic {

    public SGemstonesRisk() {
        super(null);
        stage = new GemstonesRisk(this);
    }

    public SGemstonesRisk(Game parent) {
        super(parent);
        stage = new GemstonesRisk(this);
    }

    @Override
    public void show() {
        // Rebuilds the stage if it was cleared, so the screen can be shown again.
        if(stage==null) stage = new GemstonesRisk(this);
        super.show();
    }

    @Override
    public TextureInfo[] getTextureList() {
        return texture_ext != null ? texture_ext : super.getTextureList(new TextureInfo[]{
                new TextureInfo("Gemstones/GemstonesRiskBg", false),
        });
    }

    @Override
    public AtlasInfo[] getAtlasList() {
        return atlas_ext != null ? atlas_ext : super.getAtlasList(new AtlasInfo[]{
                new AtlasInfo("Gemstones/GemstonesCards.pack", false),
                new AtlasInfo("Gemstones/GemstonesRisk.pack", false),
        });
    }

    @Override
    public SBasic.SoundInfo[] getSoundList() {
        if(sound_ext!=null) return sound_ext;

        return super.getSoundList(new SoundInfo[]{
                new SoundInfo("sound/flip_card.ogg", false),
        });
    }
}
