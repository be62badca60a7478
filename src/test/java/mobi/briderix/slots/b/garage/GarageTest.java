package mobi.briderix.slots.b.garage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;

import mobi.briderix.slots.b.SlotGames;
import mobi.briderix.slots.screens.SLobby;
import mobi.briderix.slots.ui.GameFooter;
import mobi.briderix.slots.ui.HeaderBar;
import mobi.briderix.slots.ui.tools.SoundWindow;

import org.junit.Test;

public class GarageTest extends SlotGames {

    @Test
    public void opensFromTheLobbySpinsPaysAndShowsItsPayTable() throws Exception {
        open("garage", SGarage.class);
        spinPaysAndShowsThePayTable();
    }

    @Test
    public void riskWinsLosesAndTakes() throws Exception {
        open("garage", SGarage.class);
        riskWinLossAndTake(SGarage.class, SGarageRisk.class);
    }

    @Test
    public void takeDuringTheFirstWonLineEndsTheLines() throws Exception {
        open("garage", SGarage.class);
        takeDuringTheFirstLineEndsTheLines();
    }

    // Three of the symbol on no line: n07 start the boxes, n08 the locks.
    static String[][] three(String n) {
        return new String[][]{{n, "n01", "n02"}, {"n03", "n04", n}, {"n05", n, "n06"}, {"n01", "n02", "n03"}, {"n04", "n05", "n06"}};
    }

    /** The bonus is over, its win in the money, and Garage shows it. */
    private void paid(int money) throws Exception {
        assertTrue(waitFor(() -> is("over"), 20000));
        assertEquals(money, server.getMoney(main.getAndroidId()));
        waitForScreen(SGarage.class);
        bar = (HeaderBar) find(a -> a instanceof HeaderBar);
        assertTrue(waitFor(() -> money() == money, 10000));
        assertFalse(((GameFooter) find(a -> a instanceof GameFooter)).getLinesCombo().isDisabled());
    }

    @Test
    public void boxesPayUntilTheEmptyOne() throws Exception {
        open("garage", SGarage.class);
        server.setNextBonus(10, 20, 0, 30, 40);
        // Line 1 won too: its award waits through the bonus.
        bonus(new String[][]{{"n07", "n02", "n01"}, {"n03", "n02", "n07"}, {"n07", "wild", "n06"}, {"n01", "n03", "n02"},
                {"n04", "n05", "n06"}}, SGarageBoxes.class);
        int money = server.getMoney(main.getAndroidId());
        Actor[] boxes = items(GarageBoxesGroup.class, "boxes");
        pick(boxes[0], "busy");
        pick(boxes[1], "busy");
        click(boxes[2]);
        paid(money + 30);
    }

    @Test
    public void locksPayEachRowUpToTheEmptyBox() throws Exception {
        open("garage", SGarage.class);
        // Row amounts, then the side of each row's key (bit 1: right): left, right, left.
        server.setNextBonus(10, 20, 30, 40, 50, 2);
        // LOBBY in the delay before the bonus screen: the lobby stays, and the bonus waits for the slot.
        server.setNextReels(three("n08"));
        // A back press first closes a window the header has open, such as the hourly bonus (not while it slides in).
        waitFor(() -> find(a -> a instanceof SoundWindow && a.isVisible()) != null, 5000);
        for (int i = 0; i < 5 && find(a -> a instanceof SoundWindow && a.isVisible()) != null; i++) {
            click(bar.getBackButton());
            waitFor(() -> find(a -> a instanceof SoundWindow && a.isVisible()) == null, 2000);
        }
        Button spin = (Button) find(a -> "spin".equals(a.getName()));
        click(spin);
        assertTrue(waitFor(() -> machine.isStarted(), 10000));
        assertTrue(waitFor(() -> !machine.isStarted() && spin.isDisabled(), 20000));
        click(bar.getBackButton());
        waitForScreen(SLobby.class);
        assertFalse(waitFor(() -> !(game().getScreen() instanceof SLobby), 3000));
        click(find(a -> "garage".equals(a.getName())));
        waitForScreen(SGarageLocks.class);
        int money = server.getMoney(main.getAndroidId());
        Actor[] left = items(GarageLocksGroup.class, "l_boxes"), right = items(GarageLocksGroup.class, "r_boxes");
        // Only the current row opens.
        click(left[1]);
        assertTrue(waitFor(() -> !is("busy"), 1000));
        pick(left[0], "busy");
        pick(right[1], "busy");
        click(right[2]);
        paid(money + 30);
    }
}
