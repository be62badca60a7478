package mobi.briderix.slots.screens;

import java.util.Arrays;

import mobi.briderix.slots.app.Game;
import mobi.briderix.slots.config.SlotsConfig;
import mobi.briderix.slots.config.SoundList;
import mobi.briderix.slots.enums.SlotsType;
import mobi.briderix.slots.stages.BasicGame;

/**
 * Base of the slot screens. The type must be set before the asset lists are asked for, since
 * they come from the slot's config.
 */
public class SSlots extends SBasic {

    protected SlotsType type;

    public SSlots(Game parent) {
        super(parent);
    }

    /**
     * A slot with no screen of its own: the default machine on the slot's config.
     */
    public SSlots(Game parent, SlotsType type) {
        super(parent);
        setType(type);
        stage = new BasicGame.SinglePlayer(this, type);
    }

    @Override
    public void show() {
        if (stage == null) {
            stage = new BasicGame.SinglePlayer(this, type);
        }
        super.show();
    }

    @Override
    public TextureInfo[] getTextureList() {
        SlotsConfig conf = SlotsConfig.get(type);
        return super.getTextureList(new TextureInfo(conf.machine_bg, false),
                conf.pay_table_bg != null ? new TextureInfo(conf.pay_table_bg, false) : null);
    }

    @Override
    public AtlasInfo[] getAtlasList() {
        SlotsConfig conf = SlotsConfig.get(type);
        return super.getAtlasList(new AtlasInfo("atlas/Footer.pack", false), new AtlasInfo("atlas/Autospin.pack", false),
                new AtlasInfo(conf.filename, false),
                conf.getPayTableAtlas() != null ? new AtlasInfo(conf.getPayTableAtlas(), false) : null,
                conf.getLinesAtlas() != null ? new AtlasInfo(conf.getLinesAtlas(), false) : null);
    }

    @Override
    public SoundInfo[] getSoundList() {
        SoundInfo[] list = new SoundInfo[SoundList.LINE_WINS_9X.length];
        for (int i = 0; i < list.length; i++) {
            list[i] = new SoundInfo(SoundList.LINE_WINS_9X[i], false);
        }
        return getSoundList(list);
    }

    protected void setType(SlotsType type) {
        this.type = type;
    }

    /**
     * Every slot plays the money sound when a pending award pays for a spin.
     */
    @Override
    protected SoundInfo[] getSoundList(SoundInfo... ext) {
        SoundInfo[] list = Arrays.copyOf(ext, ext.length + 1);
        list[ext.length] = new SoundInfo("sound/money.ogg", false);
        return super.getSoundList(list);
    }
}
