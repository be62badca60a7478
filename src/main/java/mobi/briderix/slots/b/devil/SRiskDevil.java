/*
 * Screen that hosts a RiskDevil stage and names its risk background, candle texture, card, risk
 * and animation atlases and a card flip sound. A non-null texture_ext, atlas_ext or sound_ext
 * replaces the whole matching default list.
 */
package mobi.briderix.slots.b.devil;

import mobi.briderix.slots.app.Game;
import mobi.briderix.slots.screens.SBasic;

public class SRiskDevil extends SBasic {

    public SRiskDevil() {
        super(null);
        stage = new RiskDevil(this);
    }

    public SRiskDevil(Game game) {
        super(game);
        stage = new RiskDevil(this);
    }


    @Override
    public void show() {
        // Recreates the stage if it was set to null after construction, so super.show is never
        // reached with a null stage from this class.
        if (stage == null) {
            stage = new RiskDevil(this);
        }
        super.show();
    }

    @Override
    public TextureInfo[] getTextureList() {
        return texture_ext != null ? texture_ext: super.getTextureList(new TextureInfo[]{
            new TextureInfo("devil/RiskBack.png", false),
            new TextureInfo("devil/DevilCandle.png", false)
        });
    }

    @Override
    public AtlasInfo[] getAtlasList() {
        return atlas_ext != null ? atlas_ext : super.getAtlasList(new AtlasInfo[]{
            new AtlasInfo("devil/DevilCards.pack", false),
            new AtlasInfo("devil/DevilRisk.pack", false),
            new AtlasInfo("devil/DevilAni.pack", false)
        });
    }

    @Override
    public SoundInfo[] getSoundList() {
        return sound_ext != null ? sound_ext : super.getSoundList(new SoundInfo[]{
            new SoundInfo("sound/flip_card.ogg", false)
        });
    }

}
