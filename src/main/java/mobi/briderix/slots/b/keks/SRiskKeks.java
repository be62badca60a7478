/*
 * Screen that builds a RiskKeks stage for itself and lists the background texture, five atlases
 * and one card-flip sound that stage needs. Each list getter returns the matching *_ext array when
 * that field is set, and otherwise hands its own entries to the SBasic helper of the same name.
 */
package mobi.briderix.slots.b.keks;

import mobi.briderix.slots.app.Game;
import mobi.briderix.slots.screens.SBasic;

public class SRiskKeks extends SBasic{
    public SRiskKeks() {
        // With no Game the parent passed up is null, but the stage is still built at once, as in
        // the other constructor.
        super(null);
        stage = new RiskKeks(this);
    }

    public SRiskKeks(Game parent) {
        super(parent);
        stage = new RiskKeks(this);
    }

    @Override
    public void show() {
        // Rebuilds the stage if it was set back to null after construction, so a reused screen has
        // one before super.show() runs.
        if (stage == null) stage = new RiskKeks(this);
        super.show();
    }

    @Override
    public TextureInfo[] getTextureList() {
        if (texture_ext != null) return texture_ext;
        return super.getTextureList
                (new TextureInfo("Keks/KeksRiskBg", false));
    }

    @Override
    public AtlasInfo[] getAtlasList() {
        if (atlas_ext != null) return atlas_ext;
        return super.getAtlasList(
                new AtlasInfo("Keks/KeksCards.pack", false),
                new AtlasInfo("Keks/KeksRisk.pack", false),
                new AtlasInfo("Keks/KeksBoard.pack", false),
                new AtlasInfo("Keks/KeksAni.pack", false),
                new AtlasInfo("Keks/KeksAniC.pack", false));
    }

    @Override
    public SoundInfo[] getSoundList() {
        if (sound_ext != null) return sound_ext;
        return super.getSoundList(
                new SoundInfo("sound/flip_card.ogg", false));
    }
}
