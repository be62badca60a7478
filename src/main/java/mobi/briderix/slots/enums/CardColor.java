/*
 * The two card colors, each with its lower-case name worked out once.
 */
package mobi.briderix.slots.enums;

public enum CardColor {
    RED, BLACK;

    private final String lower = name().toLowerCase();

    public String toLowerString() {
        return lower;
    }
}
