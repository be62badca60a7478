package mobi.briderix.slots.b.resident;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;

import mobi.briderix.slots.api.Connection;
import mobi.briderix.slots.b.SlotGames;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

// The fire test plays at the highest bet, which the server keeps: it runs last.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ResidentTest extends SlotGames {

    @Test
    public void opensFromTheLobbySpinsPaysAndShowsItsPayTable() throws Exception {
        open("resident", SResident.class);
        spinPaysAndShowsThePayTable();
    }

    @Test
    public void riskWinsLosesAndTakes() throws Exception {
        open("resident", SResident.class);
        riskWinLossAndTake(SResident.class, SResidentRisk.class);
    }

    /** The pending line win, which the safes count in, goes into the money with their prizes. */
    @Test
    public void safesEndOnTheDynamiteAndPayThePrizesFound() throws Exception {
        open("resident", SResident.class);
        String id = main.getAndroidId();
        server.setNextBonus(10, 0, 20, 30);
        // The bonus symbols on the top row and n01 three in a row on the middle one.
        bonus(new String[][]{{"bonus", "n01", "n03"}, {"bonus", "n01", "n06"}, {"bonus", "n01", "n02"},
                {"n04", "n06", "n07"}, {"n01", "n03", "n05"}}, SResidentSafes.class);
        int money = server.getMoney(id) + Connection.getInstance().getAward();
        assertTrue(Connection.getInstance().getAward() > 0);
        Actor[] safes = items(ResidentSafesGroup.class, "safes");
        pick(safes[0], "in_progress");
        // A tap on the opened safe is ignored, and the next safe still opens.
        click(safes[0]);
        assertFalse(is("in_progress"));
        click(safes[1]);
        waitForScreen(SResident.class);
        assertEquals(money + 10, server.getMoney(id));
        assertEquals(money + 10, Connection.getInstance().getMoney());
        assertEquals(0, Connection.getInstance().getAward());
    }

    @Test
    public void safesWithTheFireSaveOneDynamiteAndTheLastPrizeLeadsToTheDoors() throws Exception {
        open("resident", SResident.class);
        click(footer.getMaxBetButton());
        assertTrue(waitFor(() -> bar.getTotalBet() == 900, 10000));
        String id = main.getAndroidId();
        server.setNextBonus(0, 10, 20, 30, 40);
        bonus(BONUS, SResidentSafes.class);
        int money = server.getMoney(id);
        Actor[] safes = items(ResidentSafesGroup.class, "safes");
        for (int i = 0; i < 3; i++) pick(safes[i], "in_progress");
        click(safes[3]);
        waitForScreen(SResidentDoors.class);
        click(items(ResidentDoorsGroup.class, "doors")[0]);
        waitForScreen(SResident.class);
        assertEquals(money + 100, server.getMoney(id));
        assertEquals(money + 100, Connection.getInstance().getMoney());
    }
}
