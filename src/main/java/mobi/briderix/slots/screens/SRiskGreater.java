package mobi.briderix.slots.screens;

import mobi.briderix.slots.stages.RiskGreater;

/**
 * Screen for the "greater" risk game of the slots with no risk screen of their own.
 */
public class SRiskGreater extends SBasic {

    public SRiskGreater() {
        super(null);
        stage = new RiskGreater(this);
    }

    @Override
    public TextureInfo[] getTextureList() {
        return super.getTextureList(new TextureInfo("Risk/RiskGreaterBg", false));
    }

    @Override
    public AtlasInfo[] getAtlasList() {
        return super.getAtlasList(new AtlasInfo("Risk/RiskCards.pack", false),
                new AtlasInfo("Risk/RiskGreater.pack", false));
    }

    @Override
    public SoundInfo[] getSoundList() {
        return super.getSoundList(new SoundInfo("sound/flip_card.ogg", false));
    }
}
