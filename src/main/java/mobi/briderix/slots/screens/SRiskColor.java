package mobi.briderix.slots.screens;

import mobi.briderix.slots.stages.RiskColor;

/**
 * Screen for the red/black risk game of the slots with no risk screen of their own.
 */
public class SRiskColor extends SBasic {

    public SRiskColor() {
        super(null);
        stage = new RiskColor(this);
    }

    @Override
    public TextureInfo[] getTextureList() {
        return super.getTextureList(new TextureInfo("Risk/RiskColorBg", false));
    }

    @Override
    public AtlasInfo[] getAtlasList() {
        return super.getAtlasList(new AtlasInfo("Risk/RiskCards.pack", false),
                new AtlasInfo("Risk/RiskColor.pack", false));
    }

    @Override
    public SoundInfo[] getSoundList() {
        return super.getSoundList(new SoundInfo("sound/flip_card.ogg", false));
    }
}
