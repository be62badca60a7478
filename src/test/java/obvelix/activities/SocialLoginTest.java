/*
 * Logs in through each social button and then shows that a failed sign-in keeps the login screen.
 * press brings up the login screen and taps the parent of the labelled button. The first test
 * checks that every new player is created with the starting money and that the last id used is
 * kept for Play. The second test points the client at an address where the server does not answer,
 * then restores it so that later tests can reach the server.
 */
package obvelix.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import mobi.briderix.slots.api.Connection;
import mobi.briderix.slots.config.ApiConfig;
import mobi.briderix.slots.handlers.LoadingHandler;
import mobi.briderix.slots.screens.SLobby;
import mobi.briderix.slots.screens.SLogin;
import mobi.briderix.slots.ui.HeaderBar;

import org.junit.Test;

import standin.server.GameServer;

public class SocialLoginTest extends GameTestBase {

    private void press(String button) throws Exception {
        onGdx(() -> game().showLoginScreen());
        waitForScreen(SLogin.class);
        click(label(button).getParent());
    }

    private int shownMoney() throws Exception {
        return ((HeaderBar) find(a -> a instanceof HeaderBar)).getMoneyLabel().getValue();
    }

    @Test
    public void eachSocialLoginReachesTheLobbyAsItsOwnPlayer() throws Exception {
        // Each entry pairs a button's label with the id the server knows that player by.
        String[][] ways = {{"Facebook", "fb1000001"}, {"OK", "okstandin-ok-token"}, {"Google", "gg1000001"}};
        for (String[] way : ways) {
            // The server reports -1 for a player it does not know, so each login must create its
            // own player.
            assertEquals(-1, server.getMoney(way[1]));
            press(way[0]);
            waitForScreen(SLobby.class);
            assertEquals(GameServer.START_MONEY, server.getMoney(way[1]));
            assertEquals(server.getMoney(way[1]), shownMoney());
        }
        // The Google id is kept: the next start plays as that player again.
        assertEquals("gg1000001", main.readDeviceId());
        press("Play");
        waitForScreen(SLobby.class);
        assertEquals(server.getMoney("gg1000001"), shownMoney());
    }

    @Test
    public void failedOkSignInStaysOnLogin() throws Exception {
        String url = ApiConfig.SERVER_URL;
        try {
            ApiConfig.SERVER_URL = "http://127.0.0.1:1/SlotsWeb3/AndroidRaw";
            press("OK");
            // Requests are answered in order: once this one is, the login's answer has been handled.
            LoadingHandler after = new LoadingHandler();
            Connection.getInstance().requestSlotsList(after);
            assertTrue(waitFor(after::isCompleted, 30000));
            // Posting an empty task and waiting for it ensures that whatever was queued on the
            // render thread before it, such as a change of screen, has already run.
            onGdx(() -> null);
            assertTrue(game().getScreen() instanceof SLogin);
        } finally {
            // Restored even when an assertion fails, so that later tests reach the server.
            ApiConfig.SERVER_URL = url;
        }
    }
}
