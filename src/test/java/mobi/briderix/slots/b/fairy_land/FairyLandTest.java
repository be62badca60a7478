/*
 * Drives the fairy-land slot through the shared helpers: the pay-table spin, the risk game and the
 * lilies bonus. For the lilies bonus, the server is fed 21 amounts that let the frog cross four
 * lines and reach the super game, and the final money is checked on both the server and the
 * header.
 */
package mobi.briderix.slots.b.fairy_land;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;

import mobi.briderix.slots.b.SlotGames;
import mobi.briderix.slots.ui.HeaderBar;

import org.junit.Test;

public class FairyLandTest extends SlotGames {

    @Test
    public void opensFromTheLobbySpinsPaysAndShowsItsPayTable() throws Exception {
        open("fairy_land", SFairyLand.class);
        spinPaysAndShowsThePayTable();
    }

    @Test
    public void riskWinsLosesAndTakes() throws Exception {
        open("fairy_land", SFairyLand.class);
        riskWinLossAndTake(SFairyLand.class, SFairyLandRisk.class);
    }

    @Test
    public void frogCrossesFourLinesToTheSuperGameAndItsWinGoesIntoTheMoney() throws Exception {
        open("fairy_land", SFairyLand.class);
        // Lily 2 or 3 of each line wins 10, the others are empty; the super game's frog 50.
        int[] lilies = new int[21];
        for (int line = 0; line < 4; line++) lilies[line * 5 + 2 + line % 2] = 10;
        // Index 20, after the four lines, holds the super game's amount.
        lilies[20] = 50;
        server.setNextBonus(lilies);
        bonus(BONUS, SFairyLandLilies.class);
        int money = server.getMoney(main.getAndroidId());
        FairyLandLiliesGroup group = (FairyLandLiliesGroup) find(a -> a instanceof FairyLandLiliesGroup);
        Actor[][] pads = (Actor[][]) field(group, FairyLandLiliesGroup.class, "lilies");
        // Taps the same lily of each line as set above, waiting for its opening to start and to
        // end before the next line.
        for (int line = 0; line < 4; line++) {
            tap(pads[line][2 + line % 2]);
            assertTrue(waitFor(() -> is("open_time"), 5000));
            assertTrue(waitFor(() -> !is("open_time"), 20000));
        }
        assertTrue(waitFor(group::isSuperGame, 10000));
        click((Actor) field(group, FairyLandLiliesGroup.class, "eyes_left"));
        assertTrue(waitFor(() -> is("over"), 10000));
        // Expected gain is 4 × 10 from the lines plus 50 from the super game, which makes 90.
        assertEquals(money + 90, server.getMoney(main.getAndroidId()));
        waitForScreen(SFairyLand.class);
        // The header is found again on the slot screen shown after the bonus.
        bar = (HeaderBar) find(a -> a instanceof HeaderBar);
        assertTrue(waitFor(() -> money() == money + 90, 10000));
    }
}
