package mobi.briderix.slots.screens.bonus;

/**
 * Seashells bonus game of the UnderwaterLife slot.
 */
public class SUnderwaterLifeBonus extends SPickBonus {

    public SUnderwaterLifeBonus() {
        super("UnderwaterLife", "boxes", "seashell");
    }
}
