/*
 * Checks the Sweet Life slot: the shared lobby, spin and risk checks, then a bonus where hives are
 * opened and a barrel's honey multiplies the total bet.
 */
package mobi.briderix.slots.b.sweetlife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;

import mobi.briderix.slots.api.Connection;
import mobi.briderix.slots.b.SlotGames;

import org.junit.Test;

public class SweetLifeTest extends SlotGames {

    @Test
    public void opensFromTheLobbySpinsPaysAndShowsItsPayTable() throws Exception {
        open("sweet_life", SSweetLife.class);
        spinPaysAndShowsThePayTable();
    }

    @Test
    public void riskWinsLosesAndTakes() throws Exception {
        open("sweet_life", SSweetLife.class);
        riskWinLossAndTake(SSweetLife.class, SSweetLifeRisk.class);
    }

    @Test
    public void hivesLeadToTheBarrelsWhoseHoneyPaysItsTimesTheTotalBet() throws Exception {
        open("sweet_life", SSweetLife.class);
        String id = main.getAndroidId();
        int total = bar.getTotalBet();
        // As the expected sum shows, hive 0 gets the 0 and is never picked. Hives 1 to 4 hold 10,
        // 20, 30 and 40, or 100 together, and the last value, 5, is the barrel's multiple, giving
        // money + 100 + 5 × total.
        server.setNextBonus(0, 10, 20, 30, 40, 5);
        bonus(BONUS, SSweetLifeBoxes.class);
        int money = server.getMoney(id);
        Actor[] hives = items(SweetLifeBoxesGroup.class, "hives");
        for (int i = 1; i < 5; i++) pick(hives[i], "open_time");
        Actor barrel = items(SweetLifeBoxesGroup.class, "barrels")[0];
        assertTrue(is("super_game"));
        // The barrel is clicked only once it turns visible, within twenty seconds.
        assertTrue(waitFor(barrel::isVisible, 20000));
        click(barrel);
        waitForScreen(SSweetLife.class);
        assertEquals(money + 100 + 5 * total, server.getMoney(id));
        assertEquals(money + 100 + 5 * total, Connection.getInstance().getMoney());
    }
}
