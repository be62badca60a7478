package mobi.briderix.slots.b.luckyladycharm;

import com.badlogic.gdx.scenes.scene2d.Actor;

import mobi.briderix.slots.b.ColorSlotGames;

import org.junit.Test;

public class LuckyLadyCharmTest extends ColorSlotGames {

    @Test
    public void opensFromTheLobbySpinsPaysAndShowsItsPayTable() throws Exception {
        open("lucky_lady_charm", SLuckyLadyCharm.class);
        spinPaysAndShowsThePayTable();
    }

    @Test
    public void riskWinsLosesAndTakes() throws Exception {
        open("lucky_lady_charm", SLuckyLadyCharm.class);
        colorRiskWinLossAndTake(SLuckyLadyCharm.class, SLuckyLadyCharmRisk.class, () -> {
            LuckyLadyCharmRiskGroup group = (LuckyLadyCharmRiskGroup) find(a -> a instanceof LuckyLadyCharmRiskGroup);
            return new Actor[]{group.getRedButton(), group.getButton()};
        });
    }
}
