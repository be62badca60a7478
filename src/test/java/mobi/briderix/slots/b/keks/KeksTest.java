/*
 * Drives the keks slot: the pay-table spin, the risk game, the machine's message board, and the
 * stoves bonus with its super game. The board tests read the board's two animation actors by
 * reflection and watch their visibility after won lines and after TAKE. The stoves tests share one
 * helper that feeds the amounts, picks the stoves and checks the server, client and header money.
 */
package mobi.briderix.slots.b.keks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import mobi.briderix.slots.api.Connection;
import mobi.briderix.slots.b.SlotGames;
import mobi.briderix.slots.ui.HeaderBar;

import org.junit.Test;

public class KeksTest extends SlotGames {

    @Test
    public void opensFromTheLobbySpinsPaysAndShowsItsPayTable() throws Exception {
        open("keks", SKeks.class);
        spinPaysAndShowsThePayTable();
    }

    @Test
    public void riskWinsLosesAndTakes() throws Exception {
        open("keks", SKeks.class);
        riskWinLossAndTake(SKeks.class, SRiskKeks.class);
    }

    /** After the won lines the board offers risk or take, and keeps it; after TAKE its info message stays. */
    @Test
    public void boardOffersRiskAfterTheWonLinesAndInfoAfterTake() throws Exception {
        open("keks", SKeks.class);
        // The board is a private field of the machine, read by reflection so its animations can be
        // watched.
        MKeks.MessageBoard board = (MKeks.MessageBoard) field(machine, MKeks.class, "board");
        Actor risk = (Actor) field(board, MKeks.MessageBoard.class, "animation_risk_or_take");
        Actor info = (Actor) field(board, MKeks.MessageBoard.class, "animation_info_message");
        // Any award left by an earlier spin is taken first, so the next spin starts with none
        // pending.
        takePendingAward();
        spin(THREE_LINES, Connection.getInstance().getCurrentBetMoney() * 15);
        assertTrue(waitFor(() -> machine.isAwardLinesShowed() && risk.isVisible(), 5000));
        // assertFalse on waitFor means the offer must stay visible for the whole three seconds.
        assertFalse(waitFor(() -> !risk.isVisible(), 3000));
        takePendingAward();
        assertTrue(waitFor(() -> info.isVisible(), 5000));
        // Likewise, the info message must stay and no won line may be drawn again for three
        // seconds.
        assertFalse(waitFor(() -> !info.isVisible() || lineShown(), 3000));
    }

    /** TAKE during the first won line: the board goes from the line straight to its info message. */
    @Test
    public void takeDuringTheFirstWonLineGoesStraightToTheInfoMessage() throws Exception {
        SKeks slot = open("keks", SKeks.class);
        MKeks.MessageBoard board = (MKeks.MessageBoard) field(machine, MKeks.class, "board");
        Actor risk = (Actor) field(board, MKeks.MessageBoard.class, "animation_risk_or_take");
        Actor info = (Actor) field(board, MKeks.MessageBoard.class, "animation_info_message");
        takePendingAward();
        boolean[] offered = {false};
        // A forever action on the stage samples risk's visibility each time the stage acts, so
        // offered records whether the risk offer appeared at any point during the take.
        onGdx(() -> slot.stage.addAction(Actions.forever(Actions.run(() -> offered[0] |= risk.isVisible()))));
        takeDuringTheFirstLineEndsTheLines();
        assertTrue(info.isVisible());
        assertFalse(offered[0]);
    }

    /** The stoves given (a 0 is empty), their super game's keks and what the money gains at the end. */
    private void stoves(int[] amounts, int[] picks, int win) throws Exception {
        open("keks", SKeks.class);
        String id = main.getAndroidId();
        server.setNextBonus(amounts);
        bonus(BONUS, SKeksBoxes.class);
        int money = server.getMoney(id);
        Actor[] stoves = items(KeksBoxesGroup.class, "stoves");
        // Every pick but the last goes through pick with the in_progress state; the last is a
        // plain click that ends the stoves.
        for (int i = 0; i < picks.length - 1; i++) pick(stoves[picks[i]], "in_progress");
        click(stoves[picks[picks.length - 1]]);
        // More than five amounts means the super game follows the stoves.
        if (amounts.length > 5) {
            waitForScreen(SKeksSuper.class);
            Actor bush = (Actor) field(find(a -> a instanceof KeksSuperGroup), KeksSuperGroup.class, "bush_left");
            // The eyes look out of the bush through all their frames before the pick.
            Object eyes = field(bush, KeksSuperGroup.Bush.class, "eyes");
            assertTrue(waitFor(() -> (int) field(eyes, KeksSuperGroup.Bush.Eyes.class, "state") == 2, 10000));
            click(bush);
        }
        waitForScreen(SKeks.class);
        // Both the server balance and the client's balance must hold the gain.
        assertEquals(money + win, server.getMoney(id));
        assertEquals(money + win, Connection.getInstance().getMoney());
        bar = (HeaderBar) find(a -> a instanceof HeaderBar);
        assertTrue(waitFor(() -> money() == money + win, 5000));
    }

    @Test
    public void theEmptyStoveEndsTheBoxesAndTheirWinGoesIntoTheMoney() throws Exception {
        // Stoves 1 and 3 pay 20 + 50 = 70, then stove 0 is empty.
        stoves(new int[]{0, 20, 30, 50, 10}, new int[]{1, 3, 0}, 70);
    }

    @Test
    public void allFourPrizesLeadToTheSuperGameWhoseKeksAddsItsAward() throws Exception {
        // Stoves 0, 2, 3 and 4 pay 20 + 30 + 50 + 10 = 110, and the keks add 100, for 210.
        stoves(new int[]{20, 0, 30, 50, 10, 100}, new int[]{0, 2, 3, 4}, 210);
    }

    @Test
    public void theWolfInTheSuperGameFliesAndTheStovesWinGoesIntoTheMoney() throws Exception {
        // The same stoves, but the super game's amount is 0, so only the stoves' 110 is added.
        stoves(new int[]{20, 0, 30, 50, 10, 0}, new int[]{0, 2, 3, 4}, 110);
    }
}
