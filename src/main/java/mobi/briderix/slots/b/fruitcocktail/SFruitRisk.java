/*
 * Sets up the risk screen that goes with the fruit-cocktail slot. The constructor builds a
 * FruitRisk stage and show rebuilds it if the field is null. The list methods request the risk
 * background texture, the card, risk and animation atlases, and one card-flip sound, unless the
 * matching *_ext field is already set.
 */
package mobi.briderix.slots.b.fruitcocktail;

import mobi.briderix.slots.app.Game;
import mobi.briderix.slots.screens.SBasic;

public class SFruitRisk extends SBasic {

    public SFruitRisk() {
        this(null);
    }

    public SFruitRisk(Game parent) {
        super(parent);
        stage = new FruitRisk(this);
    }

    @Override
    public void show() {
        if (stage == null) {
            stage = new FruitRisk(this);
        }
        super.show();
    }

    @Override
    public TextureInfo[] getTextureList() {
        return texture_ext != null ? texture_ext : super.getTextureList(new TextureInfo[]{
                new TextureInfo("FruitCocktail/FruitCocktailRiskBg", false)});
    }

    @Override
    public AtlasInfo[] getAtlasList() {
        // The animation pack is the same one SFruitCocktail requests.
        return atlas_ext != null ? atlas_ext : super.getAtlasList(new AtlasInfo[]{
                new AtlasInfo("FruitCocktail/FruitCocktailCards.pack", false),
                new AtlasInfo("FruitCocktail/FruitCocktailRisk.pack", false),
                new AtlasInfo("FruitCocktail/FruitCocktailAni.pack", false)});
    }

    @Override
    public SoundInfo[] getSoundList() {
        return sound_ext != null ? sound_ext : super.getSoundList(new SoundInfo[]{
                new SoundInfo("sound/flip_card.ogg", false)});
    }
}
