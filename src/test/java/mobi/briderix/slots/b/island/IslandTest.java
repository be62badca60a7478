/*
 * Drives the island slot: the pay-table spin, the colour risk game with its own history check, and
 * the travel bonus. In the travel bonus, fins hide preset amounts, a 0 is the shark, and a sixth
 * amount leads to a super game whose rope0 is pulled.
 */
package mobi.briderix.slots.b.island;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mobi.briderix.slots.api.Connection;
import mobi.briderix.slots.b.ColorSlotGames;
import mobi.briderix.slots.ui.HeaderBar;

import org.junit.Test;

public class IslandTest extends ColorSlotGames {

    @Test
    public void opensFromTheLobbySpinsPaysAndShowsItsPayTable() throws Exception {
        open("island", SIsland.class);
        spinPaysAndShowsThePayTable();
    }

    @Test
    public void riskWinsLosesAndTakes() throws Exception {
        open("island", SIsland.class);
        colorRiskWinLossAndTake(SIsland.class, SIslandRisk.class, () -> {
            IslandRiskGroup group = (IslandRiskGroup) find(a -> a instanceof IslandRiskGroup);
            return new Actor[]{group.getCoinLeftButton(), group.getMainButton()};
        });
    }

    /**
     * Overrides the shared history check and reads the coins of the risk group's history board by
     * reflection. Coins with no region are skipped, and the last two atlas region names must be
     * the eagle and then the digit.
     */
    @Override
    protected void historyEndsWithTheWinAndTheLoss() throws Exception {
        Object board = field(find(a -> a instanceof IslandRiskGroup), IslandRiskGroup.class, "history_board");
        List<String> sides = new ArrayList<>();
        for (Object coin : (Object[]) field(board, board.getClass(), "coins")) {
            Object region = field(coin, coin.getClass(), "region");
            if (region != null) sides.add(((TextureAtlas.AtlasRegion) region).name);
        }
        assertEquals(Arrays.asList("coin_ico_eagle", "coin_ico_digit"), sides.subList(sides.size() - 2, sides.size()));
    }

    /** The fins given (a 0 is the shark), the rope of their super game and what the money gains at the end. */
    private void travel(int[] amounts, int[] picks, int win) throws Exception {
        open("island", SIsland.class);
        String id = main.getAndroidId();
        server.setNextBonus(amounts);
        bonus(BONUS, SIslandTravel.class);
        int money = server.getMoney(id);
        Actor[] fins = items(IslandTravelGroup.class, "fins");
        // Every pick but the last goes through pick with the in_progress state; the last is a
        // plain click, since it ends the fins.
        for (int i = 0; i < picks.length - 1; i++) pick(fins[picks[i]], "in_progress");
        click(fins[picks[picks.length - 1]]);
        // More than five amounts means the super game follows the fins.
        if (amounts.length > 5) {
            waitForScreen(SIslandSuper.class);
            click((Actor) field(find(a -> a instanceof IslandSuperGroup), IslandSuperGroup.class, "rope0"));
        }
        waitForScreen(SIsland.class);
        // Both the server balance and the client's balance must hold the gain before the header is
        // checked.
        assertEquals(money + win, server.getMoney(id));
        assertEquals(money + win, Connection.getInstance().getMoney());
        bar = (HeaderBar) find(a -> a instanceof HeaderBar);
        assertTrue(waitFor(() -> money() == money + win, 5000));
    }

    @Test
    public void theSharkEndsTheTravelAndItsWinGoesIntoTheMoney() throws Exception {
        // Fins 1 and 3 pay 20 + 50 = 70, then fin 0 is the shark.
        travel(new int[]{0, 20, 30, 50, 10}, new int[]{1, 3, 0}, 70);
    }

    @Test
    public void allFourPrizesLeadToTheSuperGameWhoseRopeAddsItsAward() throws Exception {
        // Fins 0, 2, 3 and 4 pay 20 + 30 + 50 + 10 = 110, and the rope adds 100, for 210.
        travel(new int[]{20, 0, 30, 50, 10, 100}, new int[]{0, 2, 3, 4}, 210);
    }
}
