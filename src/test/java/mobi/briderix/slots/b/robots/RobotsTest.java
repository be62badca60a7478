/*
 * Runs the Robots slot through the shared slot checks: opening with a spin and the pay table, the
 * risk game, and three-scatter free spins, named so that the free-spin test sorts last.
 */
package mobi.briderix.slots.b.robots;

import mobi.briderix.slots.b.SlotGames;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

// The free spins test last: its free spins stay.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class RobotsTest extends SlotGames {

    @Test
    public void opensFromTheLobbySpinsPaysAndShowsItsPayTable() throws Exception {
        open("robots", SRobots.class);
        spinPaysAndShowsThePayTable();
    }

    @Test
    public void riskWinsLosesAndTakes() throws Exception {
        open("robots", SRobots.class);
        riskWinLossAndTake(SRobots.class, SRobotsRisk.class);
    }

    @Test
    public void threeScattersGiveFreeSpinsThatCostNothing() throws Exception {
        open("robots", SRobots.class);
        threeScattersGiveFreeSpins(MRobots.class);
    }
}
