/*
 * Checks the Pirate slot: the shared lobby, spin and risk checks, then its two bonus rounds. The
 * chests round is forced by a set bonus and a winning grid, and its payout is compared in both
 * server and client money. The kegs round is played by clicking the dice until the game reports it
 * is over.
 */
package mobi.briderix.slots.b.pirate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;

import mobi.briderix.slots.api.Connection;
import mobi.briderix.slots.b.SlotGames;

import org.junit.Test;

public class PirateTest extends SlotGames {

    // n08 n08 n08 on line 1 wins 25 line bets and starts the chests.
    static final String[][] CHESTS = {{"n01", "n08", "n03"}, {"n04", "n08", "n05"}, {"n06", "n08", "n01"}, {"n07", "n03", "n01"},
            {"n03", "n04", "n05"}};

    @Test
    public void opensFromTheLobbySpinsPaysAndShowsItsPayTable() throws Exception {
        open("pirate", SPirate.class);
        spinPaysAndShowsThePayTable();
    }

    @Test
    public void riskWinsLosesAndTakes() throws Exception {
        open("pirate", SPirate.class);
        riskWinLossAndTake(SPirate.class, SPirateRisk.class);
    }

    @Test
    public void chestsPayTheirTimesTheTotalBetUntilTheEmptyOne() throws Exception {
        open("pirate", SPirate.class);
        String id = main.getAndroidId();
        int total = bar.getTotalBet();
        // As this test reads them, the values go to the chests in order. Chest 2 holds 2 total
        // bets and chest 0 is empty, so opening 2 and then 0 pays exactly 2 total bets.
        server.setNextBonus(0, 3, 2, 5, 10);
        bonus(CHESTS, SPirateChests.class);
        // The baseline is taken once the chests screen is up, so the final checks add only the
        // chest prize to it.
        int money = server.getMoney(id);
        assertEquals(25 * Connection.getInstance().getCurrentBetMoney(), Connection.getInstance().getAward());
        Actor[] chests = items(PirateChestsGroup.class, "boxes");
        pick(chests[2], "open_time");
        click(chests[0]);
        waitForScreen(SPirate.class);
        assertEquals(money + 2 * total, server.getMoney(id));
        assertEquals(money + 2 * total, Connection.getInstance().getMoney());
    }

    @Test
    public void kegsPayUntilTheDiceHitAnOpenKeg() throws Exception {
        open("pirate", SPirate.class);
        String id = main.getAndroidId();
        bonus(BONUS, SPirateKegs.class);
        int money = server.getMoney(id);
        PirateKegsGroup group = (PirateKegsGroup) find(a -> a instanceof PirateKegsGroup);
        // The dice is read by reflection from the group's field of that name.
        Actor dice = (Actor) field(group, PirateKegsGroup.class, "dice_left");
        while (!is("over")) {
            click(dice);
            // Each throw must open a keg or end the round within five seconds, and the opening
            // must finish within a minute before the next throw.
            assertTrue(waitFor(() -> is("open_time") || is("over"), 5000));
            assertTrue(waitFor(() -> !is("open_time") || is("over"), 60000));
        }
        waitForScreen(SPirate.class);
        int win = (int) field(group, PirateKegsGroup.class, "totalwin");
        assertTrue(win > 0);
        assertEquals(money + win, server.getMoney(id));
        assertEquals(money + win, Connection.getInstance().getMoney());
    }
}
