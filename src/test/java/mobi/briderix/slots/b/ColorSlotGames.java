package mobi.briderix.slots.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.concurrent.Callable;

import mobi.briderix.slots.api.Connection;
import mobi.briderix.slots.classes.Machine;
import mobi.briderix.slots.screens.SBasic;
import mobi.briderix.slots.stages.BasicGame;
import mobi.briderix.slots.ui.HeaderBar;

/**
 * The red/black risk game of a slot: a colour guessed doubles the award, a miss loses it, and the
 * main button before a guess takes it.
 */
public abstract class ColorSlotGames extends SlotGames {

    /** Wins a line on the slot shown and opens its risk screen; buttons gives its red and main buttons. */
    private Actor[] risk(Class<? extends SBasic> screen, Callable<Actor[]> buttons) throws Exception {
        bar = (HeaderBar) find(a -> a instanceof HeaderBar);
        machine = (Machine<?>) field(((SBasic) game().getScreen()).stage, BasicGame.class, "machine");
        takePendingAward();
        spin(WIN, 5 * Connection.getInstance().getCurrentBetMoney());
        click(find(a -> "risk".equals(a.getName())));
        waitForScreen(screen);
        return buttons.call();
    }

    /** Guesses red on the card given and waits for the round's end. */
    private void guess(Actor red, String card, int award) throws Exception {
        server.setNextCards(card);
        click(red);
        assertTrue(waitFor(() -> is("game_over") && !is("action_time"), 20000));
        assertEquals(award, Connection.getInstance().getAward());
    }

    /** Checks that the risk screen's history ends with the cards of a win (red) and a loss (black), the latest last. */
    protected void historyEndsWithTheWinAndTheLoss() throws Exception {
    }

    protected void colorRiskWinLossAndTake(Class<? extends SBasic> slot, Class<? extends SBasic> screen,
                                           Callable<Actor[]> buttons) throws Exception {
        String id = main.getAndroidId();
        int award = 5 * Connection.getInstance().getCurrentBetMoney();
        Actor[] b = risk(screen, buttons);
        int money = server.getMoney(id);
        guess(b[0], "ACE HEARTS", 2 * award);
        click(b[1]);
        assertTrue(waitFor(() -> !is("game_over") && !is("action_time"), 10000));
        guess(b[0], "TWO SPADES", 0);
        click(b[1]);
        waitForScreen(slot);
        assertEquals(money, server.getMoney(id));

        b = risk(screen, buttons);
        historyEndsWithTheWinAndTheLoss();
        int taken = money - bar.getTotalBet() + award;
        click(b[1]);
        waitForScreen(slot);
        assertEquals(taken, server.getMoney(id));
        bar = (HeaderBar) find(a -> a instanceof HeaderBar);
        assertTrue(waitFor(() -> money() == taken, 5000));
    }
}
