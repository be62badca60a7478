/*
 * Tests slot downloads and package unpacking in the external SuperSlots folder. The first test
 * wipes that folder, logs in as a new player and taps golf while recording its rising percentage.
 * It then queues a second slot behind golf and points the download address at two failing places,
 * before checking that the installed golf opens with no download. The second test writes
 * hand-built package bytes and runs the extract task directly, expecting each package to end
 * cancelled with a given code.
 */
package mobi.briderix.slots.dl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import mobi.briderix.slots.config.ApiConfig;
import mobi.briderix.slots.enums.SlotsType;
import mobi.briderix.slots.golf.SGolf;
import mobi.briderix.slots.screens.SLobby;
import mobi.briderix.slots.screens.SLogin;
import mobi.briderix.slots.ui.DownloadNotice;
import obvelix.activities.GameTestBase;

import org.junit.Test;

public class InstallTest extends GameTestBase {

    private static FileHandle external(String name) {
        return Gdx.files.external("SuperSlots/" + name);
    }

    /** The percentage shown on a slot's button, or null when it shows none. */
    private static String percent(Actor button) {
        try {
            // Runs on the render thread through onGdx and gives the text of the first visible
            // Label child. Checked exceptions are wrapped so the method can be called inside
            // waitFor lambdas.
            return onGdx(() -> {
                for (Actor a : ((Group) button).getChildren()) {
                    if (a instanceof Label && a.isVisible()) return ((Label) a).getText().toString();
                }
                return null;
            });
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static DownloadNotice notice() {
        try {
            return (DownloadNotice) find(a -> a instanceof DownloadNotice);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * An idle button shows no percentage, and its slot is no longer in progress in the queue.
     */
    private static boolean idle(Actor button, SlotsType type) {
        return percent(button) == null && !QueueManager.isInProgress(type);
    }

    @Test
    public void newPlayerInstallsASlotOnceAndFailedInstallsLeaveTheLobbyUsable() throws Exception {
        // Deleting the whole folder makes every slot, golf included, download again.
        external("").deleteDirectory();
        onGdx(() -> game().showLoginScreen());
        waitForScreen(SLogin.class);
        click(label("Play").getParent());
        waitForScreen(SLobby.class);
        Actor golf = find(a -> "golf".equals(a.getName()));
        Actor second = find(a -> "gladiators".equals(a.getName()));
        Actor third = find(a -> "fairytale".equals(a.getName()));

        click(golf);
        List<Integer> seen = new ArrayList<>();
        Runnable record = () -> {
            String p = percent(golf);
            // A label such as "42 %" becomes 42. No label gives -1, which is not recorded, and
            // each value is kept once, in the order first seen.
            int value = p == null ? -1 : Integer.parseInt(p.replace(" %", ""));
            if (value >= 0 && !seen.contains(value)) seen.add(value);
        };
        assertTrue(waitFor(() -> {
            record.run();
            return seen.size() >= 3;
        }, 10000));
        // A second slot waits for golf's turn to end.
        click(second);
        assertEquals("0 %", percent(second));
        boolean[] waited = {true};
        assertTrue(waitFor(() -> {
            record.run();
            // The &= makes the flag false for good if any poll sees the second slot off 0 % while
            // golf is still in progress.
            waited[0] &= "0 %".equals(percent(second)) || !QueueManager.isInProgress(SlotsType.GOLF);
            // Golf is done when its folder exists, its package file is gone and the queue no
            // longer has it in progress.
            return external("Golf").exists() && !external("golf.ssp").exists() && !QueueManager.isInProgress(SlotsType.GOLF);
        }, 10000));
        // A list equal to its sorted copy means the percentages only rose; the message prints them
        // on failure.
        assertTrue(seen.toString(), seen.size() >= 3 && seen.stream().sorted().toList().equals(seen));
        assertTrue(external("Golf").list().length > 0);
        assertTrue(waited[0]);

        // The notice slides in from the top of the lobby.
        assertTrue(waitFor(() -> notice() != null && notice().getY() == 576 - notice().getHeight(), 5000));
        assertTrue(waitFor(() -> idle(second, SlotsType.GLADIATORS) && !external("gladiators.ssp").exists(), 10000));
        assertTrue(external("Gladiators").list().length > 0);

        // A package the server doesn't have (404), then a damaged one: this address answers JSON.
        String url = ApiConfig.DOWNLOAD_URL;
        // The real address is restored in finally, so a failed assertion cannot leave later tests
        // downloading from a bad one.
        try {
            for (String bad : new String[]{url + "none/", ApiConfig.SERVER_URL + "?method="}) {
                ApiConfig.DOWNLOAD_URL = bad;
                click(third);
                assertTrue(waitFor(() -> idle(third, SlotsType.FAIRYTALE), 10000));
            }
        } finally {
            ApiConfig.DOWNLOAD_URL = url;
        }
        assertFalse(external("Fairytale").exists());

        // Golf is there now: it opens with no download, with its unpacked art.
        click(golf);
        // This is checked right after the click: an installed slot starts no download.
        assertTrue(idle(golf, SlotsType.GOLF));
        waitForScreen(SGolf.class);
    }

    /**
     * Writes "%SSP", an int 1, a zero-length folder name, the entry name after its length byte,
     * the entry's declared length, and then as many zero bytes as the last argument gives.
     * DataOutputStream writes the ints big-endian. For example, pack("a.png", 10, 3) declares 10
     * bytes but carries only 3.
     */
    private static byte[] pack(String name, int length, int bytes) throws IOException {
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(data);
        out.writeBytes("%SSP");
        out.writeInt(1);
        // An empty folder name unpacks into SuperSlots itself.
        out.writeByte(0);
        out.writeByte(name.length());
        out.writeBytes(name);
        out.writeInt(length);
        out.write(new byte[bytes]);
        return data.toByteArray();
    }

    /** Unpacks the package as an install does; checks that it ends cancelled and gives the result code. */
    private static int extract(byte[] data) throws Exception {
        external("t.ssp").writeBytes(data, false);
        List<String> calls = new ArrayList<>();
        InstallManager.ProgressHandler handler = new InstallManager.ProgressHandler() {
            @Override
            public void progress(float percent) {
            }

            @Override
            public void completed() {
                calls.add("completed");
            }

            @Override
            public void cancelled() {
                calls.add("cancelled");
            }
        };
        // ExtractTask is an inner class, so it is built on a PackageManager; call() runs the
        // extraction on this thread and returns its code.
        int code = new PackageManager("t.ssp", handler).new ExtractTask("t.ssp", handler).call();
        // Exactly one callback, cancelled, must have fired, and completed must not.
        assertEquals(List.of("cancelled"), calls);
        return code;
    }

    @Test
    public void damagedPackagesEndCancelled() throws Exception {
        // A wrong magic gives 4. A truncated entry gives 3 and leaves no partial file. An entry
        // named with ../ gives 3 and writes nothing outside SuperSlots.
        assertEquals(4, extract("%SSX....".getBytes()));
        assertEquals(3, extract(pack("a.png", 10, 3)));
        assertFalse(external("a.png").exists());
        assertEquals(3, extract(pack("../outside", 1, 1)));
        assertFalse(Gdx.files.external("outside").exists());
    }
}
