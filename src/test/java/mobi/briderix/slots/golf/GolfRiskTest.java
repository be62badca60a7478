/*
 * Tests Golf's risk game in two ways. On screen, a five-wild spin leaves an award, and card faces
 * are read from each Card's flip state by reflection. Directly, each Connection request's
 * asynchronous answer is turned into a blocking call by ask. The server fixes the next reels and
 * cards, so every pick has a known result. login goes through the login screen only when main
 * differs from the game last logged in, which the static field remembers across tests.
 */
package mobi.briderix.slots.golf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;

import java.lang.reflect.Field;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import mobi.briderix.slots.api.Connection;
import mobi.briderix.slots.classes.Card;
import mobi.briderix.slots.containers.CardInfo;
import mobi.briderix.slots.dl.QueueManager;
import mobi.briderix.slots.enums.CardColor;
import mobi.briderix.slots.enums.CardRank;
import mobi.briderix.slots.enums.CardSuit;
import mobi.briderix.slots.enums.SlotsType;
import mobi.briderix.slots.error.StringCodeException;
import mobi.briderix.slots.handlers.AsyncJsonHandler;
import mobi.briderix.slots.screens.SLobby;
import mobi.briderix.slots.screens.SLogin;
import mobi.briderix.slots.ui.HeaderBar;
import mobi.briderix.slots.ui.tools.TextureLabel;
import obvelix.activities.GameTestBase;

import org.junit.Test;

public class GolfRiskTest extends GameTestBase {

    /**
     * Stands for one request that reports through a handler, so ask can wrap any Connection call
     * in a lambda.
     */
    interface Request {
        void send(AsyncJsonHandler handler) throws StringCodeException;
    }

    private static Connection c() {
        return Connection.getInstance();
    }

    /** Sends the request and waits for its answer. */
    private static String ask(Request request) throws Exception {
        // The future completes from onCompleted; get throws a TimeoutException if no answer comes
        // within 30 seconds.
        CompletableFuture<String> answer = new CompletableFuture<>();
        request.send(new AsyncJsonHandler() {
            @Override
            public void onCompleted(String json) {
                answer.complete(json);
            }
        });
        return answer.get(30, TimeUnit.SECONDS);
    }

    // The game this class has logged in; Connection may keep an earlier class's session.
    private static Object logged_in = null;

    private void login() throws Exception {
        // The comparison is by identity, so a different main object leads to a fresh login through
        // the screen.
        if (logged_in != main) {
            onGdx(() -> game().showLoginScreen());
            waitForScreen(SLogin.class);
            click(label("Play").getParent());
            waitForScreen(SLobby.class);
            logged_in = main;
        }
    }

    /** The next spin shows five wild reels, a win on every line. */
    private static void nextSpinWins() {
        String[] wild = {"wild", "wild", "wild"};
        server.setNextReels(new String[][]{wild, wild, wild, wild, wild});
    }

    /** A Golf spin that wins, so an award is pending. */
    private void spinWin() throws Exception {
        login();
        nextSpinWins();
        // The spin goes straight through Connection with no screen. Its answer is dropped, and
        // only the pending award it leaves matters.
        ask(h -> c().requestSpin(SlotsType.GOLF, h));
    }

    /** Golf after a win of five wild reels: returns the risk button, enabled. */
    private Button golfWin() throws Exception {
        login();
        if (game().getScreen() instanceof SLobby) {
            // GolfCards.pack marks an installed Golf. Without it the folder is cleared and a tap
            // on golf downloads it, waited on for up to 20 seconds, before a second tap opens the
            // slot.
            if (!Gdx.files.external("SuperSlots/Golf/GolfCards.pack").exists()) {
                Gdx.files.external("SuperSlots/Golf").deleteDirectory();
                click(find(a -> "golf".equals(a.getName())));
                assertTrue(waitFor(() -> Gdx.files.external("SuperSlots/Golf/GolfCards.pack").exists()
                        && !QueueManager.isInProgress(SlotsType.GOLF), 20000));
            }
            click(find(a -> "golf".equals(a.getName())));
        }
        waitForScreen(SGolf.class);
        nextSpinWins();
        Button risk = (Button) find(a -> "risk".equals(a.getName()));
        // The risk button must be off before the spin and turn on once the winning spin lands.
        assertTrue(risk.isDisabled());
        click(find(a -> "spin".equals(a.getName())));
        assertTrue(waitFor(() -> !risk.isDisabled(), 30000));
        return risk;
    }

    /** The risk screen's cards, the dealer's last. */
    private static Card[] cards() throws Exception {
        GolfRiskGroup group = (GolfRiskGroup) find(a -> a instanceof GolfRiskGroup);
        return onGdx(() -> {
            Card[] cards = new Card[5];
            int i = 0;
            // Cards are taken in child order. More than five would overflow the array, and fewer
            // would leave nulls at the end.
            for (Actor a : group.getChildren()) if (a instanceof Card) cards[i++] = (Card) a;
            return cards;
        });
    }

    private static Object field(Card card, String name) {
        try {
            Field field = Card.class.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(card);
        } catch (ReflectiveOperationException e) {
            // Reflection failures become assertion errors, so they fail the test rather than being
            // checked exceptions.
            throw new AssertionError(e);
        }
    }

    /** The face a card shows once it has turned face up, else null. */
    private static String face(Card card) {
        // A flip_state of -1 counts as face up and 1 as closed; any other value, mid-turn, is
        // neither.
        return (float) field(card, "flip_state") == -1f ? ((TextureAtlas.AtlasRegion) field(card, "foreground")).name : null;
    }

    private static boolean closed(Card card) {
        return (float) field(card, "flip_state") == 1f;
    }

    private static int doubleTo() throws Exception {
        return ((TextureLabel) find(a -> a instanceof TextureLabel)).getValue();
    }

    @Test
    public void riskWinsThenLosesAndReturnsToGolf() throws Exception {
        // The first card named is the dealer's and shows on cards[4]; the second, the king, lands
        // under cards[0].
        server.setNextCards("FIVE CLUBS", "KING HEARTS", "TWO SPADES", "THREE CLUBS", "FOUR CLUBS");
        click(golfWin());
        waitForScreen(SGolfRisk.class);
        Card[] cards = cards();
        assertTrue(waitFor(() -> "card_five_clubs".equals(face(cards[4])), 10000));
        int award = c().getAward();
        assertTrue(award > 0);
        // Before a pick, the double-to label already shows twice the award.
        assertEquals(award * 2, doubleTo());
        // The higher card doubles the award; the three others turn over too.
        click(cards[0]);
        assertTrue(waitFor(() -> face(cards[3]) != null && face(cards[1]) != null, 10000));
        assertEquals("card_king_hearts", face(cards[0]));
        assertEquals(award * 2, c().getAward());
        // After a win both values double: the award becomes 2× the first award and double-to 4×,
        // so an award of 50 gives 100 and 200.
        assertEquals(award * 4, doubleTo());
        // Again, at the double stake: a lower card loses it all.
        server.setNextCards("SIX CLUBS", "TWO HEARTS", "ACE SPADES", "ACE CLUBS", "ACE HEARTS");
        GolfRiskGroup.RiskButton button = ((GolfRiskGroup) find(a -> a instanceof GolfRiskGroup)).getButton();
        click(button);
        // A new round shows the dealer's six while the player's cards turn closed again.
        assertTrue(waitFor(() -> "card_six_clubs".equals(face(cards[4])) && closed(cards[0]) && closed(cards[3]), 10000));
        click(cards[0]);
        assertTrue(waitFor(() -> "card_two_hearts".equals(face(cards[0])), 10000));
        // Two against six loses, so the award drops to 0.
        assertEquals(0, c().getAward());
        // The button is pressed only after the other cards have turned over.
        assertTrue(waitFor(() -> face(cards[3]) != null, 10000));
        click(button);
        waitForScreen(SGolf.class);
        Button risk = (Button) find(a -> "risk".equals(a.getName()));
        // With no award left, the risk button stays off back in Golf.
        assertTrue(risk.isDisabled());
    }

    @Test
    public void takeReturnsToGolfWithTheAwardAdded() throws Exception {
        Button risk = golfWin();
        // Server money is read before the risk, so the take must add exactly the award.
        int money = server.getMoney(main.getAndroidId());
        click(risk);
        waitForScreen(SGolfRisk.class);
        int award = c().getAward();
        Card dealer = cards()[4];
        assertTrue(waitFor(() -> face(dealer) != null, 10000));
        click(((GolfRiskGroup) find(a -> a instanceof GolfRiskGroup)).getButton());
        waitForScreen(SGolf.class);
        assertEquals(money + award, server.getMoney(main.getAndroidId()));
        HeaderBar bar = (HeaderBar) find(a -> a instanceof HeaderBar);
        // The header label is polled, because it can lag behind the server.
        assertTrue(waitFor(() -> bar.getMoneyLabel().getValue() == money + award, 5000));
    }

    @Test
    public void higherCardDoublesTheAwardAndTakeAddsIt() throws Exception {
        spinWin();
        server.setNextCards("FIVE CLUBS", "KING HEARTS", "TWO SPADES", "THREE CLUBS", "FOUR CLUBS");
        CardInfo dealer = c().responseInitGreater(ask(h -> c().requestInitRiskGreater(h)));
        assertEquals(CardRank.FIVE, dealer.getRank());
        int award = c().getAward();
        assertTrue(award > 0);
        // Pick 0 is the king, above the dealer's five, so the answer lists four cards and the
        // award doubles.
        CardInfo[] cards = c().responseRiskGreater(ask(h -> c().requestRiskGreater(0, h)));
        assertEquals(4, cards.length);
        assertEquals(CardSuit.HEARTS, cards[0].getSuit());
        assertEquals(CardColor.RED, cards[0].getColor());
        assertEquals(award * 2, c().getAward());
        int money = c().getMoney();
        c().responseTakeAward(ask(h -> c().requestTakeAward(h)));
        // The take adds the doubled award, and client and server money then agree.
        assertEquals(money + award * 2, c().getMoney());
        assertEquals(c().getMoney(), server.getMoney(main.getAndroidId()));
    }

    @Test
    public void lowerCardLosesTheAwardAndRiskIsThenRefused() throws Exception {
        spinWin();
        server.setNextCards("FIVE CLUBS", "KING HEARTS", "TWO SPADES", "FIVE HEARTS", "FOUR CLUBS");
        c().responseInitGreater(ask(h -> c().requestInitRiskGreater(h)));
        // Pick 1 is the two of spades, below the five, so the award is lost.
        c().responseRiskGreater(ask(h -> c().requestRiskGreater(1, h)));
        assertEquals(0, c().getAward());
        try {
            // A new risk with nothing to stake must be refused with error_108.
            c().responseInitGreater(ask(h -> c().requestInitRiskGreater(h)));
            fail();
        } catch (StringCodeException e) {
            assertEquals("error_108", e.getMessage());
        }
    }

    @Test
    public void colourGuessedDoublesAMissLosesAndHistoryKeepsTheCards() throws Exception {
        spinWin();
        c().responseInitRisk(ask(h -> c().requestInitRisk(h)));
        int award = c().getAward();
        server.setNextCards("ACE HEARTS", "TWO DIAMONDS");
        // The ace of hearts is red, so guessing RED doubles the award.
        assertEquals(CardRank.ACE, c().responseRisk(ask(h -> c().requestRisk(CardColor.RED, h))).getRank());
        assertEquals(award * 2, c().getAward());
        CardInfo[] last = c().responseInitRisk(ask(h -> c().requestInitRisk(h)));
        // The history's first card is the one just played.
        assertEquals(CardSuit.HEARTS, last[0].getSuit());
        // The next card, the two of diamonds, is red, so guessing BLACK loses.
        assertEquals(CardColor.RED, c().responseRisk(ask(h -> c().requestRisk(CardColor.BLACK, h))).getColor());
        assertEquals(0, c().getAward());
    }
}
