package mobi.briderix.slots.screens.bonus;

/**
 * Chests bonus game of the Gladiators slot.
 */
public class SGladiatorsBonus extends SPickBonus {

    public SGladiatorsBonus() {
        super("Gladiators", "safes", "chest");
    }
}
