/*
 * The four card suits, each with its lower-case name worked out once.
 */
package mobi.briderix.slots.enums;

public enum CardSuit {
    DIAMONDS, CLUBS, SPADES, HEARTS;

    private final String lower = name().toLowerCase();

    public String toLowerString() {
        return lower;
    }
}
