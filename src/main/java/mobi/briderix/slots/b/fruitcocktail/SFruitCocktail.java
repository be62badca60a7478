/*
 * Sets up the fruit-cocktail slot screen. The constructor tags it with SlotsType.FRUIT_COCKTAIL
 * and creates a FruitCocktail stage, and show rebuilds that stage if the field is null before
 * deferring to the superclass. The three list methods hand the superclass the textures, atlases
 * and sounds this machine needs. They take file names from the SlotsConfig entry for the type set
 * in the constructor, unless the matching *_ext field already holds a list.
 */
package mobi.briderix.slots.b.fruitcocktail;

import mobi.briderix.slots.app.Game;
import mobi.briderix.slots.config.SlotsConfig;
import mobi.briderix.slots.config.SoundList;
import mobi.briderix.slots.enums.SlotsType;
import mobi.briderix.slots.screens.SSlots;

public class SFruitCocktail extends SSlots {

    public SFruitCocktail() {
        this(null);
    }

    public SFruitCocktail(Game parent) {
        super(parent);
        // The type must be set here, before any list method runs, because getTextureList and
        // getAtlasList look up SlotsConfig by it.
        setType(SlotsType.FRUIT_COCKTAIL);
        stage = new FruitCocktail(this);
    }

    @Override
    public void show() {
        // A null stage is replaced with a fresh FruitCocktail before the superclass shows the
        // screen.
        if (stage == null) {
            stage = new FruitCocktail(this);
        }
        super.show();
    }

    @Override
    public TextureInfo[] getTextureList() {
        TextureInfo[] texture_ext;
        // A non-null texture_ext wins; this method itself never assigns that field.
        if (this.texture_ext != null) {
            texture_ext = this.texture_ext;
        } else {
            SlotsConfig conf = SlotsConfig.get(type);
            // The pay-table background is optional: when conf.pay_table_bg is null the array gets
            // a null slot in its place, while machine_bg is always included.
            texture_ext = super.getTextureList(new TextureInfo[]{
                    conf.pay_table_bg != null ? new TextureInfo(conf.pay_table_bg, false) : null,
                    new TextureInfo(conf.machine_bg, false)});
        }
        return texture_ext;
    }

    @Override
    public AtlasInfo[] getAtlasList() {
        AtlasInfo[] atlas_ext;
        if (this.atlas_ext != null) {
            atlas_ext = this.atlas_ext;
        } else {
            SlotsConfig conf = SlotsConfig.get(type);
            // Footer, autospin and animation atlases are fixed paths. Pay-table and lines atlases
            // become null slots when the config returns null for them, and conf.filename is always
            // last.
            atlas_ext = super.getAtlasList(new AtlasInfo[]{
                    new AtlasInfo("atlas/Footer.pack", false), new AtlasInfo("atlas/Autospin.pack", false),
                    new AtlasInfo("FruitCocktail/FruitCocktailAni.pack", false),
                    conf.getPayTableAtlas() != null ? new AtlasInfo(conf.getPayTableAtlas(), false) : null,
                    conf.getLinesAtlas() != null ? new AtlasInfo(conf.getLinesAtlas(), false) : null,
                    new AtlasInfo(conf.filename, false)});
        }
        return atlas_ext;
    }

    @Override
    public SoundInfo[] getSoundList() {
        // Five fixed effect sounds plus entries 0 through 8 of SoundList.LINE_WINS_9X, fourteen in
        // all, unless sound_ext is already set.
        return sound_ext != null ? sound_ext :
                super.getSoundList(new SoundInfo[]{new SoundInfo("sound/is_bonus_game.ogg", false),
                        new SoundInfo("sound/is_change_bet.ogg", false),
                        new SoundInfo("sound/is_change_lines.ogg", false),
                        new SoundInfo("sound/is_reel_stop.ogg", false),
                        new SoundInfo("sound/is_spin_time.ogg", false),
                        new SoundInfo(SoundList.LINE_WINS_9X[0], false),
                        new SoundInfo(SoundList.LINE_WINS_9X[1], false),
                        new SoundInfo(SoundList.LINE_WINS_9X[2], false),
                        new SoundInfo(SoundList.LINE_WINS_9X[3], false),
                        new SoundInfo(SoundList.LINE_WINS_9X[4], false),
                        new SoundInfo(SoundList.LINE_WINS_9X[5], false),
                        new SoundInfo(SoundList.LINE_WINS_9X[6], false),
                        new SoundInfo(SoundList.LINE_WINS_9X[7], false),
                        new SoundInfo(SoundList.LINE_WINS_9X[8], false)});
    }
}
