/*
 * User-interface tests of logging in. Each test presses Play through pressPlay and then waits for
 * the lobby, or for the login screen to come back with an error. They check what is shown against
 * the test server's state. A test that changes shared static data or the stored device id restores
 * it in finally, so the other tests see the defaults.
 */
package mobi.briderix.slots.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.badlogic.gdx.scenes.scene2d.ui.Label;

import mobi.briderix.slots.screens.SLobby;
import mobi.briderix.slots.screens.SLogin;
import mobi.briderix.slots.ui.HeaderBar;
import obvelix.activities.GameTestBase;

import org.junit.Test;

import standin.server.GameServer;

public class LoginTest extends GameTestBase {

    /**
     * The screen switch runs inside onGdx. The click goes to the label's parent, the button that
     * holds the "Play" text.
     */
    private void pressPlay() throws Exception {
        onGdx(() -> game().showLoginScreen());
        waitForScreen(SLogin.class);
        click(label("Play").getParent());
    }

    @Test
    public void deviceLoginShowsLobbyWithSlotsAndMoney() throws Exception {
        pressPlay();
        waitForScreen(SLobby.class);
        for (String slot : GameServer.SLOTS) {
            // The slot name is the assertion message, so a failure names the missing slot.
            assertNotNull(slot, find(a -> slot.equals(a.getName())));
        }
        HeaderBar bar = (HeaderBar) find(a -> a instanceof HeaderBar);
        // The shown balance must equal the server's balance for this device, and that must be
        // 10000 for a fresh login.
        assertEquals(server.getMoney(main.getAndroidId()), bar.getMoneyLabel().getValue());
        assertEquals(10000, bar.getMoneyLabel().getValue());
    }

    @Test
    public void lobbyLeavesOutASlotThisVersionDoesNotKnow() throws Exception {
        // GameServer.SLOTS is a static shared array, so the replaced entry is put back in finally,
        // even if an assertion fails.
        String slot = GameServer.SLOTS[1];
        GameServer.SLOTS[1] = "a_newer_slot";
        try {
            pressPlay();
            waitForScreen(SLobby.class);
            // The lobby must still list the slots it knows after skipping the unknown name.
            assertNotNull(find(a -> "golf".equals(a.getName())));
            assertNotNull(find(a -> "money_game".equals(a.getName())));
        } finally {
            GameServer.SLOTS[1] = slot;
        }
    }

    @Test
    public void refusedLoginStaysOnLoginWithTheError() throws Exception {
        // The server refuses this id. Writing null afterwards restores the default id for the next
        // tests.
        main.writeDeviceId("not a valid id!");
        try {
            pressPlay();
            // The login screen comes back, its message window shows the server's error.
            assertEquals(true, waitFor(() -> {
                // label may throw while the screen is changing, so a failure counts as not yet
                // reached. The wait lasts up to 30000 ms.
                try {
                    return game().getScreen() instanceof SLogin && label("This login is not valid.") != null;
                } catch (Exception e) {
                    return false;
                }
            }, 30000));
        } finally {
            main.writeDeviceId(null);
        }
    }
}
