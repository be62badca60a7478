/*
 * Runs the Lucky Rabbit slot through the shared slot checks: opening with a spin and the pay
 * table, the risk game, and three-scatter free spins, with its game class passed to the last.
 */
package mobi.briderix.slots.b.luckyrabbit;

import mobi.briderix.slots.b.SlotGames;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

// The free spins test last: its free spins stay.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LuckyRabbitTest extends SlotGames {

    @Test
    public void opensFromTheLobbySpinsPaysAndShowsItsPayTable() throws Exception {
        open("lucky_rabbit", SLuckyRabbit.class);
        spinPaysAndShowsThePayTable();
    }

    @Test
    public void riskWinsLosesAndTakes() throws Exception {
        open("lucky_rabbit", SLuckyRabbit.class);
        riskWinLossAndTake(SLuckyRabbit.class, SLuckyRabbitRisk.class);
    }

    @Test
    public void threeScattersGiveFreeSpinsThatCostNothing() throws Exception {
        open("lucky_rabbit", SLuckyRabbit.class);
        threeScattersGiveFreeSpins(MLuckyRabbit.class);
    }
}
