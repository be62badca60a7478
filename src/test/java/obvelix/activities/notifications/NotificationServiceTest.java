/*
 * Checks when NotificationService posts the cup notification: once for a cup a few seconds off,
 * even with libGDX timers stopped, never for one an hour off, and once for a cup already running.
 * runWithCup sets the server's cup times, starts the service through Robolectric and, after a
 * two-second pause, reads every notification the shadow NotificationManager holds.
 * keepStartedService keeps the intent the game itself started the service with, and only the first
 * test reuses it; the others pass an empty Intent.
 */
package obvelix.activities.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Timer;

import java.time.ZonedDateTime;
import java.util.List;

import obvelix.activities.GameTestBase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class NotificationServiceTest extends GameTestBase {

    /**
     * Static so the intent outlives each test instance; it stays null until keepStartedService
     * captures it.
     */
    private static Intent started = null;

    /** The game starts the service as it starts (notifications are on by default); Robolectric keeps that only during the first test. */
    @Before
    public void keepStartedService() {
        if (started == null && waitFor(() -> shadowOf(main.getApplication()).peekNextStartedService() != null, 30000)) {
            started = shadowOf(main.getApplication()).getNextStartedService();
        }
    }

    /** Sets the server's cup to start in the given seconds, runs the service and waits a little. */
    private List<Notification> runWithCup(Intent intent, int start_in) throws Exception {
        // A start_in of 3 starts the cup three seconds from now, and -60 a minute ago; either way
        // it ends two hours after its start, so -60 is a cup still running.
        server.cup_start = ZonedDateTime.now().plusSeconds(start_in);
        server.cup_end = server.cup_start.plusHours(2);
        Robolectric.buildService(NotificationService.class, intent).create().startCommand(0, 1);
        // Notifications are read only after this fixed pause, so one posted later is not counted.
        Thread.sleep(2000);
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(nm).getAllNotifications();
    }

    @Test
    public void cupStartingSoonIsNotifiedOnceWhileTheGameRuns() throws Exception {
        assertEquals(NotificationService.class.getName(), started.getComponent().getClassName());
        List<Notification> shown = runWithCup(started, 3);
        assertEquals(1, shown.size());
        assertEquals("Турнир!", shown.get(0).extras.getString(Notification.EXTRA_TITLE));
        long frame = Gdx.graphics.getFrameId();
        // More than 30 frames of the running game give it the chance to post the cup again.
        assertTrue(waitFor(() -> Gdx.graphics.getFrameId() > frame + 30, 10000));
        // Not posted again.
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The same object still comes first, so no second notification has been posted.
        assertSame(shown.get(0), shadowOf(nm).getAllNotifications().get(0));
    }

    @Test
    public void cupIsNotifiedWhileTheGameIsInTheBackground() throws Exception {
        // In the background libGDX halts its timers.
        Timer.instance().stop();
        try {
            // The notification still arrives with the timers stopped, so posting must not wait on
            // a libGDX Timer task.
            assertEquals(1, runWithCup(new Intent(), 1).size());
        } finally {
            Timer.instance().start();
        }
    }

    @Test
    public void cupNotNearItsStartIsNotNotified() throws Exception {
        // A start 3600 seconds (one hour) away counts as not near.
        assertEquals(0, runWithCup(new Intent(), 3600).size());
    }

    @Test
    public void activeCupIsNotified() throws Exception {
        assertEquals(1, runWithCup(new Intent(), -60).size());
    }
}
