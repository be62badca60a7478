/*
 * Runs the lucky fruits slot through the colour-risk variant of the shared tests, passing a
 * supplier that finds the risk group and returns its red button and its main button for the helper
 * to press.
 */
package mobi.briderix.slots.b.luckyfruits;

import com.badlogic.gdx.scenes.scene2d.Actor;

import mobi.briderix.slots.b.ColorSlotGames;

import org.junit.Test;

public class LuckyFruitsTest extends ColorSlotGames {

    @Test
    public void opensFromTheLobbySpinsPaysAndShowsItsPayTable() throws Exception {
        open("lucky_fruits", SLuckyFruits.class);
        spinPaysAndShowsThePayTable();
    }

    @Test
    public void riskWinsLosesAndTakes() throws Exception {
        open("lucky_fruits", SLuckyFruits.class);
        colorRiskWinLossAndTake(SLuckyFruits.class, SLuckyFruitsRisk.class, () -> {
            LuckyFruitsRiskGroup group = (LuckyFruitsRiskGroup) find(a -> a instanceof LuckyFruitsRiskGroup);
            return new Actor[]{group.getRedButton(), group.getButton()};
        });
    }
}
