package mobi.briderix.slots.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Button;

import mobi.briderix.slots.api.Connection;
import mobi.briderix.slots.classes.Card;
import mobi.briderix.slots.classes.Machine;
import mobi.briderix.slots.screens.SBasic;
import mobi.briderix.slots.stages.BasicGame;
import mobi.briderix.slots.ui.GameFooter;
import mobi.briderix.slots.ui.HeaderBar;
import mobi.briderix.slots.ui.tools.messageboard.Message;
import mobi.briderix.slots.ui.tools.messageboard.MessageBoard;

/**
 * The risk and bonus games of a slot with screens of its own. Risk: its four choice cards come
 * first among the cards of the screen, the dealer's card last, and one RiskButton leads on or out.
 */
public abstract class SlotGames extends SlotPlay {

    // Three bonus symbols on the top row and no won line.
    protected static final String[][] BONUS = {{"bonus", "n02", "n03"}, {"bonus", "n05", "n06"}, {"bonus", "n01", "n02"},
            {"n04", "n06", "n07"}, {"n01", "n03", "n05"}};

    static final String[][] WIN = {{"n01", "n02", "n03"}, {"n04", "n02", "n05"}, {"n06", "wild", "n01"}, {"n07", "n03", "n01"},
            {"n03", "n04", "n05"}};

    private static String face(Card card) throws Exception {
        return (float) field(card, Card.class, "flip_state") == -1f
                ? ((TextureAtlas.AtlasRegion) field(card, Card.class, "foreground")).name : null;
    }

    private static boolean closed(Card card) throws Exception {
        return (float) field(card, Card.class, "flip_state") == 1f;
    }

    /** Taps the actor in its middle, which nothing of its screen may cover. */
    protected static void tap(Actor button) throws Exception {
        Actor hit = onGdx(() -> {
            Vector2 at = button.localToParentCoordinates(new Vector2(button.getWidth() / 2, button.getHeight() / 2));
            return button.getParent().hit(at.x, at.y, true);
        });
        assertTrue("covered by " + hit, hit != null && hit.isDescendantOf(button));
        click(button);
    }

    private Card[] cards() throws Exception {
        Group group = find(a -> a instanceof Card).getParent();
        return onGdx(() -> {
            Card[] cards = new Card[5];
            int i = 0;
            for (Actor a : group.getChildren()) if (a instanceof Card) cards[i++] = (Card) a;
            return cards;
        });
    }

    /** Wins a line, opens the risk game with the dealer's card given and waits for it. */
    /** The slot shown again: its header and machine; a pending award taken. */
    private void attach() throws Exception {
        SBasic slot = (SBasic) game().getScreen();
        bar = (HeaderBar) find(a -> a instanceof HeaderBar);
        footer = (GameFooter) find(a -> a instanceof GameFooter);
        machine = (Machine<?>) field(slot.stage, BasicGame.class, "machine");
        takePendingAward();
    }

    /** Spins the reels, which start the bonus game of this screen, and waits for it; until it opens LINES, SPIN and AUTO do nothing. */
    protected SBasic bonus(String[][] reels, Class<? extends SBasic> screen) throws Exception {
        attach();
        server.setNextReels(reels);
        Button spin = (Button) find(a -> "spin".equals(a.getName()));
        click(spin);
        assertTrue(waitFor(() -> machine.isStarted(), 10000));
        assertTrue(waitFor(() -> !machine.isStarted() && spin.isDisabled() && award() == Connection.getInstance().getAward(), 20000));
        int lines = Connection.getInstance().getCurrentLinesCount(), award = award();
        click(footer.getLinesCombo());
        click(spin);
        click(find(a -> "auto".equals(a.getName())));
        assertFalse(waitFor(() -> Connection.getInstance().getCurrentLinesCount() != lines || !spin.isDisabled() || machine.isStarted()
                || award() != award, 1000));
        return waitForScreen(screen);
    }

    /** The actors of an array field of the first actor of the type. */
    protected Actor[] items(Class<?> type, String name) throws Exception {
        return (Actor[]) field(find(type::isInstance), type, name);
    }

    /** Whether the current screen's stage has the boolean field set. */
    protected boolean is(String name) throws Exception {
        Object stage = ((SBasic) game().getScreen()).stage;
        return (boolean) field(stage, stage.getClass(), name);
    }

    /** Taps the item and waits until the stage, busy with it (the field), takes the next. */
    protected void pick(Actor item, String busy) throws Exception {
        click(item);
        assertTrue(waitFor(() -> is(busy), 5000));
        assertTrue(waitFor(() -> !is(busy), 20000));
    }

    private Card[] risk(Class<? extends SBasic> screen, String dealer, String choice) throws Exception {
        attach();
        spin(WIN, 5 * Connection.getInstance().getCurrentBetMoney());
        server.setNextCards(dealer, choice, choice, choice, choice);
        click(find(a -> "risk".equals(a.getName())));
        waitForScreen(screen);
        Card[] cards = cards();
        assertTrue(waitFor(() -> ("card_" + dealer.replace(' ', '_')).equalsIgnoreCase(face(cards[4])), 10000));
        return cards;
    }

    private void pick(Card[] cards, int award) throws Exception {
        click(cards[0]);
        assertTrue(waitFor(() -> Connection.getInstance().getAward() == award && face(cards[3]) != null, 10000));
    }

    /** A higher card doubles the award, a lower one in the next round loses it; take adds an award to the money. */
    protected void riskWinLossAndTake(Class<? extends SBasic> slot, Class<? extends SBasic> screen) throws Exception {
        String id = main.getAndroidId();
        int award = 5 * Connection.getInstance().getCurrentBetMoney();
        Card[] cards = risk(screen, "TWO CLUBS", "ACE HEARTS");
        int money = server.getMoney(id);
        pick(cards, 2 * award);
        server.setNextCards("ACE CLUBS", "TWO HEARTS", "THREE SPADES", "FOUR CLUBS", "FIVE DIAMONDS");
        Actor button = find(a -> "RiskButton".equals(a.getClass().getSimpleName()));
        tap(button);
        // The new round takes a pick once its choice cards have closed.
        assertTrue(waitFor(() -> "card_ace_clubs".equals(face(cards[4])) && closed(cards[0]) && closed(cards[3]), 10000));
        pick(cards, 0);
        tap(button);
        waitForScreen(slot);
        assertEquals(money, server.getMoney(id));

        risk(screen, "TWO CLUBS", "ACE HEARTS");
        int taken = money - bar.getTotalBet() + award;
        tap(find(a -> "RiskButton".equals(a.getClass().getSimpleName())));
        waitForScreen(slot);
        assertEquals(taken, server.getMoney(id));
        bar = (HeaderBar) find(a -> a instanceof HeaderBar);
        assertTrue(waitFor(() -> money() == taken, 5000));
    }

    /** Three scatters give 15 free spins, shown on the machine's board; a free spin costs nothing. */
    protected void threeScattersGiveFreeSpins(Class<?> machine_type) throws Exception {
        String id = main.getAndroidId();
        takePendingAward();
        int money = server.getMoney(id) - bar.getTotalBet();
        spin(new String[][]{{"scatter", "n01", "n03"}, {"n04", "scatter", "n05"}, {"n06", "n07", "scatter"},
                {"n01", "n02", "n03"}, {"n04", "n05", "n06"}}, 0);
        assertEquals(15, Connection.getInstance().getFreeSpins());
        MessageBoard board = (MessageBoard) field(machine, machine_type, "board");
        Message message = (Message) field(machine, machine_type, "free_spins_message");
        assertTrue(waitFor(() -> board.getCurrentMessage() == message && message.isVisible(), 5000));
        spin(new String[][]{{"n01", "n02", "n03"}, {"n04", "n05", "n06"}, {"n07", "n08", "n09"},
                {"n01", "n02", "n03"}, {"n04", "n05", "n06"}}, 0);
        assertEquals(14, Connection.getInstance().getFreeSpins());
        assertEquals(money, server.getMoney(id));
    }
}
