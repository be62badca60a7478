package mobi.briderix.slots.screens.bonus;

/**
 * Kegs bonus game of the Fairytale slot.
 */
public class SFairytaleBonus extends SPickBonus {

    public SFairytaleBonus() {
        super("Fairytale", "kegs", "keg");
    }
}
