package mobi.briderix.slots.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;

import java.lang.reflect.Field;

import mobi.briderix.slots.api.Connection;
import mobi.briderix.slots.classes.LinesImg;
import mobi.briderix.slots.classes.Machine;
import mobi.briderix.slots.classes.Reel;
import mobi.briderix.slots.screens.SBasic;
import mobi.briderix.slots.screens.SLobby;
import mobi.briderix.slots.screens.SLogin;
import mobi.briderix.slots.stages.BasicGame;
import mobi.briderix.slots.ui.GameFooter;
import mobi.briderix.slots.ui.HeaderBar;
import mobi.briderix.slots.ui.SettingsWindow;
import mobi.briderix.slots.ui.payout.TBasic;
import mobi.briderix.slots.ui.tools.NumberLabel;
import obvelix.activities.GameTestBase;

/**
 * Helpers of the b/ slot tests: a slot opened from the lobby as a new player does (its package
 * fetched on the first visit), its spin and its pay table.
 */
public abstract class SlotPlay extends GameTestBase {
    protected HeaderBar bar;
    protected GameFooter footer;
    protected Machine<?> machine;

    protected static Object field(Object owner, Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    protected <T extends SBasic> T open(String name, Class<T> screen) throws Exception {
        if (!(game().getScreen() instanceof SLobby)) {
            onGdx(() -> game().showLoginScreen());
            waitForScreen(SLogin.class);
            click(label("Play").getParent());
            waitForScreen(SLobby.class);
        }
        click(find(a -> name.equals(a.getName())));
        if (!waitFor(() -> screen.isInstance(game().getScreen()), 20000)) click(find(a -> name.equals(a.getName())));
        T slot = waitForScreen(screen);
        bar = (HeaderBar) find(a -> a instanceof HeaderBar);
        footer = (GameFooter) find(a -> a instanceof GameFooter);
        machine = (Machine<?>) field(slot.stage, BasicGame.class, "machine");
        return slot;
    }

    protected int money() throws Exception {
        return onGdx(() -> bar.getMoneyLabel().getValue());
    }

    protected int award() throws Exception {
        return onGdx(() -> ((NumberLabel) field(bar, HeaderBar.class, "award_label")).getValue());
    }

    /** Spins the given reels and waits for the award shown and kept. */
    protected void spin(String[][] reels, int award) throws Exception {
        server.setNextReels(reels);
        click(find(a -> "spin".equals(a.getName())));
        assertTrue(waitFor(() -> machine.isStarted(), 10000));
        assertTrue(waitFor(() -> !machine.isStarted(), 20000));
        assertTrue("award " + award, waitFor(() -> award() == award && Connection.getInstance().getAward() == award, 20000));
    }

    /** No board or figure that the machine draws over itself covers a symbol of its reels. */
    private void assertReelsClear() throws Exception {
        for (Class<?> type = machine.getClass(); type != Machine.DefaultMachine.class; type = type.getSuperclass())
            for (Field f : type.getDeclaredFields()) {
                Object figure = field(machine, type, f.getName());
                if (!(figure instanceof Actor) || ((Actor) figure).getParent() != null || !((Actor) figure).isVisible()) continue;
                Actor a = (Actor) figure;
                for (Actor reel : machine.getChildren())
                    for (Object s : reel instanceof Reel ? (Object[]) field(reel, Reel.class, "symbols") : new Object[0]) {
                        Actor symbol = (Actor) s;
                        assertFalse(f.getName() + " covers a symbol", new Rectangle(a.getX(), a.getY(), a.getWidth(), a.getHeight()).overlaps(
                                new Rectangle(machine.getX() + symbol.getX(), machine.getY() + symbol.getY(), symbol.getWidth(), symbol.getHeight())));
                    }
            }
    }

    /** Lines 1, 2 and 6 won by n02 or n01 with the wild. */
    protected static final String[][] THREE_LINES = {{"n01", "n02", "n03"}, {"n01", "n02", "n05"}, {"wild", "wild", "n01"},
            {"n07", "n03", "n04"}, {"n03", "n04", "n05"}};

    /** Whether a won line is drawn now. */
    protected boolean lineShown() throws Exception {
        return onGdx(() -> field(field(machine, Machine.class, "img_lines"), LinesImg.class, "shown") != null);
    }

    /** The spin button first takes a pending award. */
    protected void takePendingAward() throws Exception {
        if (Connection.getInstance().getAward() > 0) {
            click(find(a -> "spin".equals(a.getName())));
            assertTrue(waitFor(() -> Connection.getInstance().getAward() == 0, 10000));
        }
    }

    /** TAKE while the first of several won lines is shown pays the whole win; no further line is drawn or added to Win. */
    protected void takeDuringTheFirstLineEndsTheLines() throws Exception {
        String id = main.getAndroidId();
        takePendingAward();
        server.setNextReels(THREE_LINES);
        click(find(a -> "spin".equals(a.getName())));
        assertTrue(waitFor(() -> machine.isStarted(), 10000));
        assertTrue(waitFor(() -> !machine.isStarted(), 20000));
        int award = Connection.getInstance().getAward(), money = server.getMoney(id);
        assertEquals(3, machine.getAwardLinesCount());
        takePendingAward();
        // The header's money shows the whole win once the client has the take's answer.
        assertTrue(waitFor(() -> server.getMoney(id) == money + award && money() == money + award, 10000));
        assertFalse(waitFor(() -> award() != 0 || lineShown(), 3000));
    }

    /** A spin with line 1 (the middle row) won by n02 n02 wild pays 5 line bets. */
    protected void spinPaysAndShowsThePayTable() throws Exception {
        int money = money(), bet = Connection.getInstance().getCurrentBetMoney(), total = bar.getTotalBet();
        spin(new String[][]{{"n01", "n02", "n03"}, {"n04", "n02", "n05"}, {"n06", "wild", "n01"}, {"n07", "n03", "n01"},
                {"n03", "n04", "n05"}}, 5 * bet);
        assertEquals(money - total, money());
        assertEquals(money - total, server.getMoney(main.getAndroidId()));
        assertReelsClear();
        TBasic table = (TBasic) find(a -> a instanceof TBasic);
        assertFalse(table.isVisible());
        click(footer.getPayoutButton());
        assertTrue(waitFor(() -> table.isVisible() && table.getY() == 0, 5000));
        click(find(a -> a instanceof SettingsWindow.HideButton && a.isDescendantOf(table)));
        assertTrue(waitFor(() -> !table.isVisible(), 5000));
    }
}
