package mobi.briderix.slots.classes;

import mobi.briderix.slots.enums.SymbolType;

/**
 * The frames a symbol plays when highlighted: regions region with indexes 0 to frames - 1 of the
 * machine atlas, each shown for seconds.
 */
public class AnimationInfo {
    public final SymbolType type;
    public final String region;
    public final int frames;
    public final float seconds;

    public AnimationInfo(SymbolType type, String region, int frames, float seconds) {
        this.type = type;
        this.region = region;
        this.frames = frames;
        this.seconds = seconds;
    }
}
