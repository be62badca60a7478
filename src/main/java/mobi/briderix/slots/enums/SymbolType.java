/*
 * Reel symbol kinds: the plain symbols N01 to N11 plus the special ones, each with a cached
 * lower-case name.
 */
package mobi.briderix.slots.enums;

public enum SymbolType {
    N01, N02, N03, N04, N05, N06, N07, N08, N09, N10, N11, WILD, SCATTER, BONUS, ERROR;

    private final String lower = name().toLowerCase();

    public String toLowerString() {
        return lower;
    }
}
