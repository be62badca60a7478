package mobi.briderix.slots.b.luckyrabbit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import mobi.briderix.slots.api.Connection;
import mobi.briderix.slots.b.SlotGames;
import mobi.briderix.slots.ui.tools.messageboard.Message;
import mobi.briderix.slots.ui.tools.messageboard.MessageBoard;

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
        String id = main.getDeviceId_2();
        if (Connection.getInstance().getAward() > 0) {
            click(find(a -> "spin".equals(a.getName())));
            assertTrue(waitFor(() -> Connection.getInstance().getAward() == 0, 10000));
        }
        int money = server.getMoney(id) - bar.getTotalBet();
        spin(new String[][]{{"scatter", "n01", "n03"}, {"n04", "scatter", "n05"}, {"n06", "n07", "scatter"},
                {"n01", "n02", "n03"}, {"n04", "n05", "n06"}}, 0);
        assertEquals(15, Connection.getInstance().getFreeSpins());
        // The machine's board shows its free spins message.
        MessageBoard board = (MessageBoard) field(machine, MLuckyRabbit.class, "board");
        Message message = (Message) field(machine, MLuckyRabbit.class, "free_spins_message");
        assertTrue(waitFor(() -> board.getCurrentMessage() == message && message.isVisible(), 5000));
        spin(new String[][]{{"n01", "n02", "n03"}, {"n04", "n05", "n06"}, {"n07", "n08", "n09"},
                {"n01", "n02", "n03"}, {"n04", "n05", "n06"}}, 0);
        assertEquals(14, Connection.getInstance().getFreeSpins());
        assertEquals(money, server.getMoney(id));
    }
}
