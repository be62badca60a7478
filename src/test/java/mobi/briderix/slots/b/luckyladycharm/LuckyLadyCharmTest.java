/*
 * Drives the Lucky Lady Charm slot through the shared colour-slot checks: opening from the lobby
 * with a paid spin and the pay table, the colour risk game, and a round of free spins. Name order
 * runs the three tests as written.
 */
package mobi.briderix.slots.b.luckyladycharm;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.scenes.scene2d.Actor;

import mobi.briderix.slots.api.Connection;
import mobi.briderix.slots.b.ColorSlotGames;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

// The free spins test last: its free spins stay.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LuckyLadyCharmTest extends ColorSlotGames {

    @Test
    public void opensFromTheLobbySpinsPaysAndShowsItsPayTable() throws Exception {
        open("lucky_lady_charm", SLuckyLadyCharm.class);
        spinPaysAndShowsThePayTable();
    }

    @Test
    public void riskWinsLosesAndTakes() throws Exception {
        open("lucky_lady_charm", SLuckyLadyCharm.class);
        // The risk helper gets the risk group's red button and its other button, both found in the
        // stage by type.
        colorRiskWinLossAndTake(SLuckyLadyCharm.class, SLuckyLadyCharmRisk.class, () -> {
            LuckyLadyCharmRiskGroup group = (LuckyLadyCharmRiskGroup) find(a -> a instanceof LuckyLadyCharmRiskGroup);
            return new Actor[]{group.getRedButton(), group.getButton()};
        });
    }

    @Test
    public void threeScattersGiveFreeSpinsThatPayThreeTimesAndGiveNoMore() throws Exception {
        open("lucky_lady_charm", SLuckyLadyCharm.class);
        // Each inner array is a reel read top to bottom. The scatters run down a diagonal and no
        // line wins, so the expected award is zero.
        spin(new String[][]{{"scatter", "n01", "n03"}, {"n04", "scatter", "n05"}, {"n06", "n07", "scatter"},
                {"n01", "n02", "n03"}, {"n04", "n05", "n06"}}, 0);
        assertEquals(15, Connection.getInstance().getFreeSpins());
        // Line 1 won by n02 n02 wild pays x3, as the popup tells; three scatters give no more.
        spin(new String[][]{{"n01", "n02", "n03"}, {"n04", "n02", "n05"}, {"n06", "wild", "n01"}, {"scatter", "n03", "scatter"},
                {"scatter", "n04", "n05"}}, 3 * 5 * Connection.getInstance().getCurrentBetMoney());
        // The first free spin uses one of the 15, and its three scatters add none, so 15 becomes
        // 14.
        assertEquals(14, Connection.getInstance().getFreeSpins());
    }
}
