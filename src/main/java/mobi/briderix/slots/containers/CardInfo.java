/*
 * Immutable value holding one card's suit, rank and color, set once in the constructor and only
 * read afterwards. The color is stored as it is given and is not worked out from the suit.
 */
package mobi.briderix.slots.containers;

import mobi.briderix.slots.enums.CardColor;
import mobi.briderix.slots.enums.CardRank;
import mobi.briderix.slots.enums.CardSuit;

public class CardInfo {

    private final CardSuit suit;
    private final CardRank rank;
    private final CardColor color;

    public CardInfo(CardSuit suit, CardRank rank, CardColor color) {
        this.suit = suit;
        this.rank = rank;
        this.color = color;
    }

    public CardSuit getSuit() {
        return suit;
    }

    public CardRank getRank() {
        return rank;
    }

    public CardColor getColor() {
        return color;
    }
}
