/*
 * Runs the Money Game slot through the shared colour-slot checks: opening from the lobby with a
 * paid spin and the pay table, then the colour risk game.
 */
package mobi.briderix.slots.b.moneygame;

import com.badlogic.gdx.scenes.scene2d.Actor;

import mobi.briderix.slots.b.ColorSlotGames;

import org.junit.Test;

public class MoneyGameTest extends ColorSlotGames {

    @Test
    public void opensFromTheLobbySpinsPaysAndShowsItsPayTable() throws Exception {
        open("money_game", SMoneyGame.class);
        spinPaysAndShowsThePayTable();
    }

    @Test
    public void riskWinsLosesAndTakes() throws Exception {
        open("money_game", SMoneyGame.class);
        // The risk helper is given the risk group's red button and its other button.
        colorRiskWinLossAndTake(SMoneyGame.class, SMoneyGameRisk.class, () -> {
            MoneyGameRiskGroup group = (MoneyGameRiskGroup) find(a -> a instanceof MoneyGameRiskGroup);
            return new Actor[]{group.getRedButton(), group.getButton()};
        });
    }
}
