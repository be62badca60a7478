package mobi.briderix.slots.screens.bonus;

import mobi.briderix.slots.screens.SBasic;
import mobi.briderix.slots.stages.PickBonus;

/**
 * Screen of a pick bonus game whose art is folder/folder + "BonusBg" and folder/folder +
 * "Bonus.pack" in the slot's package.
 */
public class SPickBonus extends SBasic {

    private final String path;

    protected SPickBonus(String folder, String key, String item) {
        super(null);
        path = folder + "/" + folder + "Bonus";
        stage = new PickBonus(this, path, key, item);
    }

    @Override
    public TextureInfo[] getTextureList() {
        return super.getTextureList(new TextureInfo(path + "Bg", false));
    }

    @Override
    public AtlasInfo[] getAtlasList() {
        return super.getAtlasList(new AtlasInfo(path + ".pack", false));
    }

    @Override
    public SoundInfo[] getSoundList() {
        return super.getSoundList(new SoundInfo("sound/garage_box.ogg", false));
    }
}
