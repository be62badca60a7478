package mobi.briderix.slots.enums;

public enum CardRank {
    TWO, THREE, FOUR, FIVE, SIX, SEVEN, EIGHT, NINE, TEN, JACK, QUEEN, KING, ACE, JOKER;

    /**
     * One String per constant, so callers may compare the result with ==.
     */
    private final String lower = name().toLowerCase();

    public String toLowerString() {
        return lower;
    }

    /**
     * TWO gives 0, each higher rank one more.
     */
    public static int convertToInt(CardRank rank) {
        return rank.ordinal();
    }
}
