/*
 * Plays Golf through its screen against a server whose next reels and money the tests set. Each
 * test opens the slot from the lobby and reads the header's money and award labels and the
 * machine's started state. It waits on each of these, since spins and takes finish asynchronously.
 * The tests cover a paid winning spin and its take, bet and line changes kept by the server, and
 * auto spin running out of money or being switched off. They also cover a refused spin, the pay
 * table and back button, and the buy offer at zero money.
 */
package mobi.briderix.slots.golf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import java.lang.reflect.Field;

import mobi.briderix.slots.api.Connection;
import mobi.briderix.slots.classes.Machine;
import mobi.briderix.slots.enums.SlotsType;
import mobi.briderix.slots.enums.SymbolType;
import mobi.briderix.slots.screens.SLobby;
import mobi.briderix.slots.stages.BasicGame;
import mobi.briderix.slots.ui.BankWindow;
import mobi.briderix.slots.ui.GameFooter;
import mobi.briderix.slots.ui.HeaderBar;
import mobi.briderix.slots.ui.SettingsWindow;
import mobi.briderix.slots.ui.payout.TBasic;
import mobi.briderix.slots.ui.tools.NumberLabel;
import obvelix.activities.GameTestBase;

import org.junit.Test;

/**
 * Golf as the player plays it: every test opens it from the lobby, so it shows the server's state.
 */
public class GolfTest extends GameTestBase {

    // Only line 1 (the middle row) wins: n02, n02, wild.
    static final String[][] LINE_1_WINS = {{"n01", "n02", "n03"}, {"n04", "n02", "n05"}, {"n06", "wild", "n08"},
            {"n09", "n07", "n01"}, {"n03", "n09", "scatter"}};
    /**
     * Used where a spin must pay nothing.
     */
    static final String[][] NO_WIN = {{"n01", "n02", "n03"}, {"n04", "n05", "n06"}, {"n07", "n08", "n09"},
            {"n01", "n02", "n03"}, {"n04", "n05", "n06"}};

    /**
     * Set by openGolf; tests that reopen the slot call it again to refresh these.
     */
    private HeaderBar bar;
    private GameFooter footer;
    private Machine<?> machine;

    /**
     * Reads a non-public field declared on the given class, which may be a superclass of the
     * owner.
     */
    private static Object field(Object owner, Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /**
     * The machine is read from BasicGame's field, so openGolf must run before any helper that uses
     * bar, footer or machine.
     */
    private void openGolf() throws Exception {
        Golf golf = (Golf) openSlot(SlotsType.GOLF, SGolf.class).stage;
        bar = (HeaderBar) find(a -> a instanceof HeaderBar);
        footer = (GameFooter) find(a -> a instanceof GameFooter);
        machine = (Machine<?>) field(golf, BasicGame.class, "machine");
    }

    private int money() throws Exception {
        // Label values are read on the render thread through onGdx.
        return onGdx(() -> bar.getMoneyLabel().getValue());
    }

    private int award() throws Exception {
        return onGdx(() -> ((NumberLabel) field(bar, HeaderBar.class, "award_label")).getValue());
    }

    /**
     * A spin must start within 10 seconds and stop within 20. After that, both the header's award
     * label and Connection must show the expected award, and a failed read counts as not yet.
     */
    private void spinAndWait(String button, String[][] reels, int award) throws Exception {
        server.setNextReels(reels);
        click(find(a -> button.equals(a.getName())));
        assertTrue(waitFor(() -> machine.isStarted(), 10000));
        assertTrue(waitFor(() -> !machine.isStarted(), 20000));
        assertTrue("award " + award, waitFor(() -> {
            try {
                return award() == award && Connection.getInstance().getAward() == award;
            } catch (Exception e) {
                return false;
            }
        }, 20000));
    }

    @Test
    public void spinTakesTheBetPaysTheWonLineAndTheTakeAddsIt() throws Exception {
        openGolf();
        int money = money(), bet = Connection.getInstance().getCurrentBetMoney(), total = bar.getTotalBet();
        assertEquals(server.getMoney(main.getAndroidId()), money);

        spinAndWait("spin", LINE_1_WINS, 5 * bet);
        assertEquals(money - total, money());
        assertEquals(money - total, server.getMoney(main.getAndroidId()));
        // The grid holds two n02, one wild and one scatter, and the machine's counts must agree.
        assertEquals(2, machine.getSymbolsCount(SymbolType.N02));
        assertEquals(1, machine.getSymbolsCount(SymbolType.WILD));
        assertEquals(1, machine.getSymbolsCount(SymbolType.SCATTER));

        // The spin button now takes the award into the money.
        click(find(a -> "spin".equals(a.getName())));
        // After the take, money rises by the award: money - 90 + 50 in the example above.
        assertTrue(waitFor(() -> server.getMoney(main.getAndroidId()) == money - total + 5 * bet, 10000));
        assertTrue(waitFor(() -> {
            try {
                return money() == money - total + 5 * bet && award() == 0;
            } catch (Exception e) {
                return false;
            }
        }, 10000));
    }

    @Test
    public void betLinesAndMaxBetChangeTheLabelsAndTheServer() throws Exception {
        openGolf();
        int lines = Connection.getInstance().getCurrentLinesCount(), bet = Connection.getInstance().getCurrentBetMoney();
        click(footer.getBetCombo());
        // Each combo tap changes the value Connection reports, and the header's total must match
        // Connection's.
        assertTrue(waitFor(() -> Connection.getInstance().getCurrentBetMoney() != bet, 10000));
        assertEquals(Connection.getInstance().getTotalBet(), bar.getTotalBet());
        click(footer.getLinesCombo());
        assertTrue(waitFor(() -> Connection.getInstance().getCurrentLinesCount() != lines, 10000));
        click(footer.getMaxBetButton());
        // Max bet gives 900 over 9 lines and disables its own button.
        assertTrue(waitFor(() -> bar.getTotalBet() == 900, 10000));
        assertEquals(9, (int) onGdx(() -> bar.getLinesLabel().getValue()));
        assertTrue(footer.getMaxBetButton().isDisabled());
        // Opening the slot again shows what the server kept.
        openGolf();
        assertEquals(900, bar.getTotalBet());
    }

    @Test
    public void autoSpinStopsWhenTheMoneyRunsOut() throws Exception {
        openGolf();
        String id = main.getAndroidId();
        int money = server.getMoney(id);
        // The money covers exactly one total bet, so the single auto spin, which pays nothing,
        // spends it all. Auto then has to stop with spin disabled. The finally block puts the
        // player's money back.
        server.setMoney(id, bar.getTotalBet());
        try {
            spinAndWait("auto", NO_WIN, 0);
            assertTrue(waitFor(() -> !footer.isAutoMode(), 10000));
            assertTrue(((Button) find(a -> "spin".equals(a.getName()))).isDisabled());
            assertEquals(0, server.getMoney(id));
            assertEquals(0, money());
            assertFalse(machine.isStarted());
        } finally {
            server.setMoney(id, money);
        }
    }

    @Test
    public void autoSwitchedOffDuringAWinGivesTheControlsBackAndSpinTakes() throws Exception {
        openGolf();
        int money = server.getMoney(main.getAndroidId()), bet = Connection.getInstance().getCurrentBetMoney(), total = bar.getTotalBet();
        spinAndWait("auto", LINE_1_WINS, 5 * bet);
        // The won line shows for a second before auto chains the next spin.
        click(find(a -> "auto".equals(a.getName())));
        // The click cuts the line display short, and bet, lines and risk are enabled again.
        assertFalse(machine.isAwardLinesShowed());
        assertFalse(footer.getBetCombo().isDisabled() || footer.getLinesCombo().isDisabled() || footer.getRiskButton().isDisabled());
        Button spin = (Button) find(a -> "spin".equals(a.getName()));
        // While an award is pending, the spin button's up image is the take region.
        assertEquals("take", ((TextureAtlas.AtlasRegion) ((TextureRegionDrawable) spin.getStyle().up).getRegion()).name);
        click(spin);
        assertTrue(waitFor(() -> server.getMoney(main.getAndroidId()) == money - total + 5 * bet, 10000));
        assertFalse(machine.isStarted());
    }

    @Test
    public void refusedSpinLeavesTheMoney() throws Exception {
        openGolf();
        String id = main.getAndroidId();
        int money = money();
        // The client still shows the old money while the server has none. The spin starts and
        // stops, but money on both sides stays as it was.
        server.setMoney(id, 0);
        try {
            click(find(a -> "spin".equals(a.getName())));
            assertTrue(waitFor(() -> machine.isStarted(), 10000));
            assertTrue(waitFor(() -> !machine.isStarted(), 20000));
            assertEquals(money, money());
            assertEquals(0, server.getMoney(id));
        } finally {
            server.setMoney(id, money);
        }
    }

    @Test
    public void payTableOpensAndClosesAndBackLeadsToTheLobby() throws Exception {
        openGolf();
        TBasic table = (TBasic) find(a -> a instanceof TBasic);
        // The pay table stays hidden until the payout button slides it in to y 0.
        assertFalse(table.isVisible());
        click(footer.getPayoutButton());
        assertTrue(waitFor(() -> table.isVisible() && table.getY() == 0, 5000));
        // The hide button is searched only inside the table.
        click(find(a -> a instanceof SettingsWindow.HideButton && a.isDescendantOf(table)));
        assertTrue(waitFor(() -> !table.isVisible(), 5000));
        // A back press first closes a window the header has open, such as the hourly bonus.
        for (int i = 0; i < 3 && !(game().getScreen() instanceof SLobby); i++) {
            click(bar.getBackButton());
            waitFor(() -> game().getScreen() instanceof SLobby, 3000);
        }
        waitForScreen(SLobby.class);
    }

    @Test
    public void buyOfferAtZeroMoneyLeadsToTheLobbyOrTheBank() throws Exception {
        String id = main.getAndroidId();
        int money = server.getMoney(id);
        server.setMoney(id, 0);
        try {
            openGolf();
            assertTrue(waitFor(() -> label("Add credits") != null, 5000));
            // Exit first closes a window the header has open, such as the hourly bonus.
            for (int i = 0; i < 3 && !(game().getScreen() instanceof SLobby); i++) {
                click(label("Exit").getParent());
                waitFor(() -> game().getScreen() instanceof SLobby, 3000);
            }
            waitForScreen(SLobby.class);
            openGolf();
            assertTrue(waitFor(() -> label("Add credits") != null, 5000));
            // On the second visit, the Bank choice must show a visible bank window.
            click(label("Bank").getParent());
            assertTrue(waitFor(() -> find(a -> a instanceof BankWindow && a.isVisible()) != null, 5000));
        } finally {
            server.setMoney(id, money);
        }
    }
}
