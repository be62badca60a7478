/*
 * Runs the gemstones slot through the colour-risk variant of the shared tests, passing a supplier
 * that finds the risk group and returns its red button and its main button for the helper to
 * press.
 */
package mobi.briderix.slots.b.gemstones;

import com.badlogic.gdx.scenes.scene2d.Actor;

import mobi.briderix.slots.b.ColorSlotGames;

import org.junit.Test;

public class GemstonesTest extends ColorSlotGames {

    @Test
    public void opensFromTheLobbySpinsPaysAndShowsItsPayTable() throws Exception {
        open("gemstones", SGemstones.class);
        spinPaysAndShowsThePayTable();
    }

    @Test
    public void riskWinsLosesAndTakes() throws Exception {
        open("gemstones", SGemstones.class);
        colorRiskWinLossAndTake(SGemstones.class, SGemstonesRisk.class, () -> {
            GemstonesRiskGroup group = (GemstonesRiskGroup) find(a -> a instanceof GemstonesRiskGroup);
            return new Actor[]{group.getRedButton(), group.getButton()};
        });
    }
}
