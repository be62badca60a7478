/*
 * Drives the devil slot through the shared SlotGames and SlotPlay helpers. Each test first opens
 * the slot from the lobby, then checks one of three things: a paying spin with its pay table, the
 * risk game, or the boxes bonus. For the boxes, the server is told beforehand what each box holds,
 * and the test compares the server's balance, the client's balance and the header's money.
 */
package mobi.briderix.slots.b.devil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;

import mobi.briderix.slots.api.Connection;
import mobi.briderix.slots.b.SlotGames;
import mobi.briderix.slots.ui.HeaderBar;

import org.junit.Test;

public class DevilTest extends SlotGames {

    @Test
    public void opensFromTheLobbySpinsPaysAndShowsItsPayTable() throws Exception {
        open("devil", SDevil.class);
        spinPaysAndShowsThePayTable();
    }

    @Test
    public void riskWinsLosesAndTakes() throws Exception {
        open("devil", SDevil.class);
        riskWinLossAndTake(SDevil.class, SRiskDevil.class);
    }

    /**
     * Bonus amounts 5, 10, 0, 15, 20: picking boxes 0 and 1 adds 5 + 10 = 15 times the total bet,
     * and box 2 holds the 0 that ends the game.
     */
    @Test
    public void boxesPayTheirTimesTheBetUntilTheEmptyOneIntoTheMoney() throws Exception {
        open("devil", SDevil.class);
        server.setNextBonus(5, 10, 0, 15, 20);
        bonus(BONUS, SDevilBoxes.class);
        String id = main.getAndroidId();
        // The server balance is read after bonus(...) returns, so the expected gain counts only
        // what the boxes add.
        int money = server.getMoney(id), win = 15 * Connection.getInstance().getTotalBet();
        Actor[] boxes = items(DevilBoxesGroup.class, "boxes");
        // The boxes open once they have appeared one by one.
        assertTrue(waitFor(() -> ((DevilAni.DevilBox) boxes[4]).getMode() == DevilAni.DevilBox.Mode.STATIC, 20000));
        pick(boxes[0], "open_time");
        pick(boxes[1], "open_time");
        click(boxes[2]);
        assertTrue(waitFor(() -> is("over"), 10000));
        assertEquals(money + win, server.getMoney(id));
        // The balance is the money plus the win (the last box sets it), not the win alone.
        assertEquals(money + win, Connection.getInstance().getMoney());
        waitForScreen(SDevil.class);
        // The header is found again on the slot screen shown after the bonus, since bar still
        // holds the one found by open.
        bar = (HeaderBar) find(a -> a instanceof HeaderBar);
        assertTrue(waitFor(() -> money() == money + win, 10000));
    }
}
