package mobi.briderix.slots.screens;

import java.util.Arrays;

import mobi.briderix.slots.app.Game;
import mobi.briderix.slots.enums.SlotsType;

/**
 * Base of the slot screens. The type must be set before the asset lists are asked for, since
 * they come from the slot's config.
 */
public class SSlots extends SBasic {

    protected SlotsType type;

    public SSlots(Game parent) {
        super(parent);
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
