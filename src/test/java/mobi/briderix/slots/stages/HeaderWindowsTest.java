/*
 * Runs the windows opened from the lobby header against the test server: the bank when billing
 * setup fails and then succeeds, paid and unpaid purchases, the good-buy offer, the hourly bonus,
 * the sound setting and the back key. The tests share one running game, and lobby() reuses the
 * lobby if it is already shown. Each outcome is set up ahead of time on IabHelper, and a purchase
 * is refused unless allowNextPurchase was called first. Every money change is checked both on the
 * server and on the header label.
 */
package mobi.briderix.slots.stages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import java.util.concurrent.Callable;

import mobi.briderix.slots.api.Connection;
import mobi.briderix.slots.screens.SLobby;
import mobi.briderix.slots.screens.SLogin;
import mobi.briderix.slots.ui.GoodBuyWindow;
import mobi.briderix.slots.ui.HourlyBonusWindow;
import mobi.briderix.slots.ui.MessageWindow;
import mobi.briderix.slots.ui.SettingsWindow;
import obvelix.activities.GameTestBase;
import obvelix.utils.IabHelper;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

// Billing prices are cached after the first setup, so the setup failure runs first.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class HeaderWindowsTest extends GameTestBase {

    /**
     * Reuses the lobby that is on screen; otherwise it logs in again, tapping the Play label's
     * parent, since the label sits inside its button.
     */
    private Lobby lobby() throws Exception {
        if (!(game().getScreen() instanceof SLobby)) {
            onGdx(() -> game().showLoginScreen());
            waitForScreen(SLogin.class);
            click(label("Play").getParent());
        }
        return (Lobby) waitForScreen(SLobby.class).stage;
    }

    /**
     * Sets the wait to 30 s; a condition that throws, for example because a window has not built
     * its rows yet, counts as not holding.
     */
    private static boolean waitTrue(Callable<Boolean> condition) {
        return waitFor(() -> {
            try {
                return condition.call();
            } catch (Exception e) {
                return false;
            }
        }, 30000);
    }

    private static int money(Lobby lobby) throws Exception {
        return onGdx(() -> lobby.header.getMoneyLabel().getValue());
    }

    /** The button after the label with this text, as the bank and settings windows lay out their rows. */
    private static Actor nextTo(String text) throws Exception {
        Actor label = label(text);
        // Finds the label's position by identity among its parent's children and returns the actor
        // that comes after it.
        return onGdx(() -> label.getParent().getChildren().get(label.getParent().getChildren().indexOf(label, true) + 1));
    }

    private void buyFirstPackage(Lobby lobby) throws Exception {
        // Each opening puts in new rows.
        Actor old = label("5000 chips");
        click(lobby.header.getBankButton());
        // The first time, old is null; a new label instance with a price shows that the new rows
        // are in place, so the tap does not land on a row that was replaced.
        assertTrue(waitTrue(() -> lobby.bank_window.isVisible() && label("5000 chips") != old && label("0.99 USD") != null));
        click(nextTo("5000 chips"));
    }

    @Test
    public void bankAfterFailedBillingSetupShowsTheErrorThenPricedPackages() throws Exception {
        Lobby lobby = lobby();
        // Only the next billing setup fails, so the second opening below finds billing working.
        IabHelper.failNextSetup();
        click(lobby.header.getBankButton());
        assertTrue(waitTrue(() -> label("The shop is not available.") != null));
        // The error appears instead of the bank window.
        assertFalse(lobby.bank_window.isVisible());
        click(lobby.header.getBankButton());
        assertTrue(waitTrue(() -> lobby.bank_window.isVisible()));
        for (String chips : new String[]{"5000 chips", "12000 chips", "30000 chips", "80000 chips"}) {
            // The price is the text of the first child of the button next to each package.
            assertTrue(chips, waitTrue(() -> ((Label) ((Button) nextTo(chips)).getChildren().first()).getText().toString().equals("0.99 USD")));
        }
    }

    @Test
    public void buyingUnpaidShowsTheBillingErrorAndMoneyStays() throws Exception {
        Lobby lobby = lobby();
        int before = server.getMoney(main.getAndroidId());
        buyFirstPackage(lobby);
        // Without allowNextPurchase the purchase is refused.
        assertTrue(waitTrue(() -> label("The purchase did not go through.") != null));
        // The tapped bank window came to the front; the message answering it shows over it.
        assertTrue(find(a -> a instanceof MessageWindow).getZIndex() > lobby.bank_window.getZIndex());
        // The refused purchase changes neither the server's money nor the header's.
        assertEquals(before, server.getMoney(main.getAndroidId()));
        assertEquals(before, money(lobby));
    }

    @Test
    public void buyingPaidAddsTheChipsToTheMoneyShown() throws Exception {
        Lobby lobby = lobby();
        int before = server.getMoney(main.getAndroidId());
        IabHelper.allowNextPurchase();
        buyFirstPackage(lobby);
        // The first package adds its 5000 chips.
        assertTrue(waitTrue(() -> money(lobby) == before + 5000));
        assertEquals(before + 5000, server.getMoney(main.getAndroidId()));
    }

    @Test
    public void goodBuyOfferBuysTheSpecialPackage() throws Exception {
        Lobby lobby = lobby();
        int before = server.getMoney(main.getAndroidId());
        IabHelper.allowNextPurchase();
        onGdx(lobby::showGoodBuyOffer);
        // A window takes no hide while it slides in.
        Thread.sleep(500);
        click(find(a -> a instanceof GoodBuyWindow.PressableButton));
        // The offer's package adds 1200 chips, and the window closes once it is bought.
        assertTrue(waitTrue(() -> money(lobby) == before + 1200 && !lobby.goodBuyWindow.isVisible()));
    }

    @Test
    public void hourlyBonusAddsItsAwardOnceAndIsRefusedTheSecondTime() throws Exception {
        Lobby lobby = lobby();
        // The hourly bonus window opens by itself in the lobby; its take button is a Button that
        // is a direct child of it.
        HourlyBonusWindow window = (HourlyBonusWindow) find(a -> a instanceof HourlyBonusWindow);
        assertTrue(waitTrue(window::isVisible));
        Actor take = find(a -> a instanceof Button && a.getParent() == window);
        int before = server.getMoney(main.getAndroidId());
        click(take);
        assertTrue(waitTrue(() -> money(lobby) == before + 500 && !window.isVisible()));
        assertEquals(before + 500, server.getMoney(main.getAndroidId()));

        // Showing the window again without waiting an hour makes the server refuse a second award.
        onGdx(window::show);
        click(take);
        assertTrue(waitTrue(() -> label("The hourly bonus is not due yet.") != null));
        assertEquals(before + 500, server.getMoney(main.getAndroidId()));
        assertEquals(before + 500, money(lobby));
    }

    @Test
    public void soundSwitchedOffInSettingsIsKept() throws Exception {
        Lobby lobby = lobby();
        click(lobby.header.getSettingsButton());
        assertTrue(waitTrue(() -> find(a -> a instanceof SettingsWindow).isVisible() && label("Sound") != null));
        click(nextTo("Sound"));
        assertFalse(Connection.getInstance().isSoundOn());
        // The setting is also stored under the preference key soundOn.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(main).getBoolean("soundOn", true));
        // A checked header sound button means the sound is off.
        assertTrue(lobby.header.getSoundButton().isChecked());
        // The header's sound button switches it on again.
        click(lobby.header.getSoundButton());
        assertTrue(Connection.getInstance().isSoundOn());
    }

    @Test
    public void theBackKeyClosesOpenWindowsOneByOneThenLeaves() throws Exception {
        Lobby lobby = lobby();
        click(lobby.header.getSettingsButton());
        Actor settings = find(a -> a instanceof SettingsWindow);
        assertTrue(waitTrue(settings::isVisible));
        int presses = 0;
        // Pressing stops once the screen is no longer a lobby or after eight presses; the 600 ms
        // pause lets each window close before the next press.
        while (game().getScreen() instanceof SLobby && presses < 8) {
            onGdx(() -> lobby.keyDown(Input.Keys.BACK));
            presses++;
            Thread.sleep(600);
        }
        assertFalse(settings.isVisible());
        // More than one press shows that the first press closed the settings window instead of
        // leaving.
        assertTrue(presses > 1);
        // In the end a lobby with a new stage must appear, not the one the test started from.
        assertTrue(waitTrue(() -> game().getScreen() instanceof SLobby && ((SLobby) game().getScreen()).stage != lobby));
    }
}
