/*
 * Drives the lucky haunter slot through four tests: a covers bonus ended by an empty cover, a
 * covers bonus reaching the plates super game, the card risk game played with tins, and the
 * pay-table spin. NAME_ASCENDING sorts the tests by name, so the pay-table test, whose name starts
 * with "s", runs after the other three.
 */
package mobi.briderix.slots.b.luckyhaunter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;

import mobi.briderix.slots.api.Connection;
import mobi.briderix.slots.b.SlotGames;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

// The games before the pay table, whose spin leaves its award.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LuckyHaunterTest extends SlotGames {

    @Test
    public void coverWithNothingEndsTheGameWithTheAmountsFound() throws Exception {
        open("lucky_haunter", SLuckyHaunter.class);
        int total = bar.getTotalBet();
        // Amounts are in total bets. Cover 0 pays 2 × total and cover 1 holds the 0 that ends the
        // game, so the gain is 2 × total. The last value, 10, is the plate's multiple, which this
        // game never reaches.
        server.setNextBonus(2 * total, 0, total, total, total, 10);
        bonus(BONUS, SLuckyHaunterCovers.class);
        int money = server.getMoney(main.getAndroidId());
        Actor[] covers = items(LuckyHaunterCoversGroup.class, "covers");
        pick(covers[0], "open_time");
        click(covers[1]);
        waitForScreen(SLuckyHaunter.class);
        assertEquals(money + 2 * total, server.getMoney(main.getAndroidId()));
    }

    @Test
    public void coversPayTheirAmountsAndAPlateOfTheSuperGameTimesTheTotalBet() throws Exception {
        open("lucky_haunter", SLuckyHaunter.class);
        String id = main.getAndroidId();
        int total = bar.getTotalBet();
        // Covers 0, 1, 3 and 4 hold 1 + 2 + 3 + 5 = 11 total bets and cover 2 is empty. The last
        // 10 is the plate's multiple of the total bet, so the gain is 11 + 10 = 21 total bets.
        server.setNextBonus(total, 2 * total, 0, 3 * total, 5 * total, 10);
        bonus(BONUS, SLuckyHaunterCovers.class);
        int money = server.getMoney(id);
        Actor[] covers = items(LuckyHaunterCoversGroup.class, "covers");
        for (int i : new int[]{0, 1, 3, 4}) pick(covers[i], "open_time");
        // After the four paid covers the bonus is in its super game, without the empty cover being
        // opened.
        assertTrue(is("super_game"));
        assertEquals(11 * total, ((LuckyHaunterCoversGroup) find(a -> a instanceof LuckyHaunterCoversGroup)).getTotalAward());
        click(items(LuckyHaunterCoversGroup.class, "plates")[1]);
        waitForScreen(SLuckyHaunter.class);
        assertEquals(money + 21 * total, server.getMoney(id));
    }

    @Test
    public void playsItsRiskGameToAWinALossAndATake() throws Exception {
        String[][] win = {{"n01", "n02", "n03"}, {"n04", "n02", "n05"}, {"n06", "wild", "n01"}, {"n07", "n03", "n01"},
                {"n03", "n04", "n05"}};
        open("lucky_haunter", SLuckyHaunter.class);
        String id = main.getAndroidId();
        int award = 5 * Connection.getInstance().getCurrentBetMoney();
        spin(win, award);
        // With this deal, tin 0 wins and the award doubles to 2 × award.
        server.setNextCards("FIVE CLUBS", "KING HEARTS", "TWO SPADES", "THREE CLUBS", "FOUR CLUBS");
        click(find(a -> "risk".equals(a.getName())));
        waitForScreen(SLuckyHaunterRisk.class);
        Actor[] tins = items(LuckyHaunterRiskGroup.class, "tins");
        Actor button = find(a -> a instanceof LuckyHaunterRiskGroup.RiskButton);
        // The tins are clicked only once the action_time state has ended.
        assertTrue(waitFor(() -> !is("action_time"), 10000));
        click(tins[0]);
        assertTrue(waitFor(() -> is("game_over"), 10000));
        assertEquals(2 * award, Connection.getInstance().getAward());
        // With the second deal, tin 0 loses and the award drops to 0.
        server.setNextCards("SIX CLUBS", "TWO HEARTS", "ACE SPADES", "ACE CLUBS", "ACE HEARTS");
        click(button);
        assertTrue(waitFor(() -> !is("action_time") && !is("game_over"), 10000));
        click(tins[0]);
        assertTrue(waitFor(() -> is("game_over"), 10000));
        assertEquals(0, Connection.getInstance().getAward());
        click(button);
        waitForScreen(SLuckyHaunter.class);

        // The slot is showing rather than the lobby, so open goes through login and the lobby
        // again before the take case wins afresh.
        open("lucky_haunter", SLuckyHaunter.class);
        spin(win, award);
        // The server money is read before the take, so the checked gain is the award alone.
        int money = server.getMoney(id);
        click(find(a -> "risk".equals(a.getName())));
        waitForScreen(SLuckyHaunterRisk.class);
        assertTrue(waitFor(() -> !is("action_time"), 10000));
        // Pressing the risk button without picking a tin takes the award and returns to the slot.
        click(find(a -> a instanceof LuckyHaunterRiskGroup.RiskButton));
        waitForScreen(SLuckyHaunter.class);
        assertEquals(money + award, server.getMoney(id));
    }

    @Test
    public void spinsPaysAndShowsItsPayTableFromTheLobby() throws Exception {
        open("lucky_haunter", SLuckyHaunter.class);
        spinPaysAndShowsThePayTable();
    }
}
