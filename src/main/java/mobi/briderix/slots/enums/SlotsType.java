/*
 * Every slot machine the app knows. The lower-case name names the package file, the lobby icon
 * region and the lobby button.
 */
package mobi.briderix.slots.enums;

public enum SlotsType {
    DEVIL, FAIRY_LAND, FRUIT_COCKTAIL, GARAGE, GEMSTONES, GOLF, ISLAND, KEKS, LUCKY_FRUITS, LUCKY_HAUNTER,
    LUCKY_LADY_CHARM, LUCKY_RABBIT, MONEY_GAME, PIRATE, RESIDENT, ROBOTS, SWEET_LIFE,
    GLADIATORS, FAIRYTALE, UNDERWATER_LIFE, BOOK_OF_RA, ROCK_CLIMBER;

    private final String lower = name().toLowerCase();

    public String toLowerString() {
        return lower;
    }
}
