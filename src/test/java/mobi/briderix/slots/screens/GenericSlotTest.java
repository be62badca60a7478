/*
 * Each test opens a slot with openAndWin, which queues fixed reels on the server so the next spin
 * wins, and checks that the server has taken only the total bet. The test then either spins again
 * to take the award, or risks it in the risk game that the slot's risk type opens: the
 * greater-card game doubles the award and then loses it, while the color game doubles it and then
 * takes it. Card faces are read through reflection with face. Every lookup and tap goes through
 * the base class, which runs it on the render thread.
 */
package mobi.briderix.slots.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;

import java.lang.reflect.Field;

import mobi.briderix.slots.api.Connection;
import mobi.briderix.slots.b.gemstones.GemstonesRiskGroup;
import mobi.briderix.slots.classes.Card;
import mobi.briderix.slots.enums.SlotsType;
import mobi.briderix.slots.golf.GolfRiskGroup;
import mobi.briderix.slots.stages.RiskColor;
import mobi.briderix.slots.ui.GameFooter;
import mobi.briderix.slots.ui.HeaderBar;
import mobi.briderix.slots.ui.payout.TBasic;
import mobi.briderix.slots.ui.payout.TGladiators;
import obvelix.activities.GameTestBase;

import org.junit.Test;

/**
 * A slot with no package of its own, and the default risk games its risk type opens.
 */
public class GenericSlotTest extends GameTestBase {

    // Only line 1 wins: n02, n02, wild.
    static final String[][] WIN = {{"n01", "n02", "n03"}, {"n04", "n02", "n05"}, {"n06", "wild", "n01"}, {"n07", "n03", "n01"},
            {"n03", "n04", "n05"}};

    private static Connection c() {
        return Connection.getInstance();
    }

    /**
     * Reads the balance the server keeps for this device's id, so tests can compare it with the
     * balance the client shows.
     */
    private static int money() {
        return server.getMoney(main.getAndroidId());
    }

    /**
     * Reads a private field through reflection; a wrong name throws, which a waitFor condition
     * counts as not holding yet.
     */
    private static Object field(Object owner, Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    private static String face(Card card) throws Exception {
        // A card counts as showing a face only while flip_state is exactly -1f; in any other state
        // this returns null, so tests can wait for a card to finish turning.
        return (float) field(card, Card.class, "flip_state") == -1f
                ? ((TextureAtlas.AtlasRegion) field(card, Card.class, "foreground")).name : null;
    }

    private static Button button(String name) throws Exception {
        return (Button) find(a -> name.equals(a.getName()));
    }

    /** Opens the slot and spins a won line; returns the award, which the risk button may now risk. */
    private static int openAndWin(SlotsType type) throws Exception {
        openSlot(type, SSlots.class);
        // A win left over from an earlier test is taken by one spin first, so the expected award
        // below starts from zero.
        if (c().getAward() > 0) {
            click(button("spin"));
            assertTrue(waitFor(() -> c().getAward() == 0, 10000));
        }
        int award = 5 * c().getCurrentBetMoney(), money = money(), total = c().getTotalBet();
        server.setNextReels(WIN);
        click(button("spin"));
        assertTrue(waitFor(() -> c().getAward() == award && !button("risk").isDisabled(), 30000));
        // The award is not yet in the server's money, since the risk button may still stake it.
        assertEquals(money - total, money());
        return award;
    }

    @Test
    public void genericSlotSpinsPaysAndShowsItsPayTable() throws Exception {
        int award = openAndWin(SlotsType.GLADIATORS), money = money();
        // A spin while an award is pending takes that award into the money.
        click(button("spin"));
        assertTrue(waitFor(() -> money() == money + award, 10000));
        HeaderBar bar = (HeaderBar) find(a -> a instanceof HeaderBar);
        assertTrue(waitFor(() -> bar.getMoneyLabel().getValue() == money + award, 5000));
        TBasic table = (TBasic) find(a -> a instanceof TBasic);
        assertTrue(table instanceof TGladiators);
        click(((GameFooter) find(a -> a instanceof GameFooter)).getPayoutButton());
        // The payout button slides the table in until its y reaches 0.
        assertTrue(waitFor(() -> table.isVisible() && table.getY() == 0, 5000));
    }

    @Test
    public void greaterRiskDoublesThenLosesBackToTheSlot() throws Exception {
        int award = openAndWin(SlotsType.GLADIATORS), money = money();
        // The first queued card is the dealer's; the four aces beat it, so any pick doubles the
        // award.
        server.setNextCards("TWO CLUBS", "ACE HEARTS", "ACE HEARTS", "ACE HEARTS", "ACE HEARTS");
        click(button("risk"));
        waitForScreen(SRiskGreater.class);
        GolfRiskGroup group = (GolfRiskGroup) find(a -> a instanceof GolfRiskGroup);
        Card[] cards = onGdx(() -> {
            // The group's cards are gathered in child order; the waits below expect the dealer's
            // card to be the last of them.
            Card[] all = new Card[5];
            int i = 0;
            for (Actor a : group.getChildren()) if (a instanceof Card) all[i++] = (Card) a;
            return all;
        });
        assertTrue(waitFor(() -> "card_two_clubs".equals(face(cards[4])), 10000));
        click(cards[0]);
        // A non-null face on cards[3] shows that the cards not picked were turned over too.
        assertTrue(waitFor(() -> c().getAward() == 2 * award && face(cards[3]) != null, 10000));
        // This time the dealer shows an ace, so any pick loses.
        server.setNextCards("ACE CLUBS", "TWO HEARTS", "THREE SPADES", "FOUR CLUBS", "FIVE DIAMONDS");
        click(group.getButton());
        // A new deal turns the picked card face down again, so its face reads null.
        assertTrue(waitFor(() -> "card_ace_clubs".equals(face(cards[4])) && face(cards[0]) == null, 10000));
        click(cards[0]);
        assertTrue(waitFor(() -> c().getAward() == 0 && face(cards[3]) != null, 10000));
        click(group.getButton());
        assertEquals(SlotsType.GLADIATORS, waitForScreen(SSlots.class).type);
        // Losing the risk leaves the money at what it was after the spin, because the award was
        // never paid out.
        assertEquals(money, money());
        assertTrue(waitFor(() -> button("risk").isDisabled(), 5000));
    }

    @Test
    public void colorRiskDoublesThenTakesBackToTheSlot() throws Exception {
        int award = openAndWin(SlotsType.UNDERWATER_LIFE), money = money();
        // A red ace, so choosing red wins.
        server.setNextCards("ACE HEARTS");
        click(button("risk"));
        RiskColor stage = (RiskColor) waitForScreen(SRiskColor.class).stage;
        GemstonesRiskGroup group = (GemstonesRiskGroup) find(a -> a instanceof GemstonesRiskGroup);
        Card card = (Card) find(a -> a instanceof Card && a.getParent() == group);
        click(group.getRedButton());
        assertTrue(waitFor(() -> c().getAward() == 2 * award && "card_ace_hearts".equals(face(card)), 10000));
        // The next card; before it is drawn, the button takes the award.
        click(group.getButton());
        // The next round is ready once red can be chosen again and the stage's action_time flag is
        // false.
        assertTrue(waitFor(() -> !group.getRedButton().isDisabled() && !(boolean) field(stage, RiskColor.class, "action_time"), 10000));
        click(group.getButton());
        assertEquals(SlotsType.UNDERWATER_LIFE, waitForScreen(SSlots.class).type);
        // The doubled award reaches the server only when it is taken.
        assertEquals(money + 2 * award, money());
        HeaderBar bar = (HeaderBar) find(a -> a instanceof HeaderBar);
        assertTrue(waitFor(() -> bar.getMoneyLabel().getValue() == money + 2 * award, 5000));
    }
}
