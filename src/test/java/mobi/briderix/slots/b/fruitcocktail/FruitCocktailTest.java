/*
 * Drives the fruit cocktail slot through the shared helpers: the pay-table spin, the risk game and
 * the bonus. The bonus gets no preset amounts and no clicks, so the test waits for it to end and
 * takes the expected win from the bonus group's own total.
 */
package mobi.briderix.slots.b.fruitcocktail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import mobi.briderix.slots.b.SlotGames;
import mobi.briderix.slots.ui.HeaderBar;

import org.junit.Test;

public class FruitCocktailTest extends SlotGames {

    @Test
    public void opensFromTheLobbySpinsPaysAndShowsItsPayTable() throws Exception {
        open("fruit_cocktail", SFruitCocktail.class);
        spinPaysAndShowsThePayTable();
    }

    @Test
    public void riskWinsLosesAndTakes() throws Exception {
        open("fruit_cocktail", SFruitCocktail.class);
        riskWinLossAndTake(SFruitCocktail.class, SFruitRisk.class);
    }

    @Test
    public void bonusPlaysItsRoundsAndAddsTheWin() throws Exception {
        open("fruit_cocktail", SFruitCocktail.class);
        bonus(BONUS, SFruitBonus.class);
        int money = server.getMoney(main.getAndroidId());
        FruitBonusGroup group = (FruitBonusGroup) find(a -> a instanceof FruitBonusGroup);
        // Nothing is clicked here, so the long wait gives all the rounds time to run.
        assertTrue(waitFor(() -> is("over"), 90000));
        // Read once the bonus reports over, so the total is the one the money must gain.
        int win = group.getTotalAward();
        assertEquals(money + win, server.getMoney(main.getAndroidId()));
        waitForScreen(SFruitCocktail.class);
        bar = (HeaderBar) find(a -> a instanceof HeaderBar);
        assertTrue(waitFor(() -> money() == money + win, 10000));
    }
}
