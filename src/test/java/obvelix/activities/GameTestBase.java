package obvelix.activities;

import android.provider.Settings;

import com.badlogic.gdx.Gdx;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import java.util.function.Predicate;

import mobi.briderix.slots.app.Game;
import mobi.briderix.slots.config.ApiConfig;
import mobi.briderix.slots.config.SlotsConfig;
import mobi.briderix.slots.dl.QueueManager;
import mobi.briderix.slots.enums.SlotsType;
import mobi.briderix.slots.screens.SBasic;
import mobi.briderix.slots.screens.SLobby;
import mobi.briderix.slots.screens.SLogin;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.GameServer;

/**
 * Starts the stand-in server and Main (the game in its window) once per test class, before its
 * first test, and ends both after the last one.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {

    protected static GameServer server;
    protected static Main main;

    @Before
    public void startGame() {
        // A device has an id of its own; Robolectric's has none, and it resets settings for each test.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        if (main != null) {
            return;
        }
        server = GameServer.start(0);
        String host = "http://127.0.0.1:" + server.getPort() + "/SlotsWeb3/";
        ApiConfig.SERVER_URL = host + "AndroidRaw";
        ApiConfig.DOWNLOAD_URL = host + "resources/dl/";
        main = Robolectric.buildActivity(Main.class).setup().get();
        if (!waitFor(() -> Gdx.app != null && game().getScreen() != null, 30000)) {
            throw new AssertionError("libGDX did not start");
        }
    }

    @AfterClass
    public static void endGame() throws InterruptedException {
        if (main != null) {
            if (Gdx.app != null) {
                Gdx.app.exit();
            }
            main.getGdxThread().join(30000);
            // The next class waits for its own application.
            Gdx.app = null;
            main = null;
        }
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /** Runs the task on libGDX's render thread and returns its result. */
    public static <T> T onGdx(Callable<T> task) throws Exception {
        if (!main.getGdxThread().isAlive()) {
            throw new AssertionError("the game has ended");
        }
        FutureTask<T> future = new FutureTask<T>(task);
        Gdx.app.postRunnable(future);
        return future.get(30, TimeUnit.SECONDS);
    }

    public static void onGdx(Runnable task) throws Exception {
        onGdx(() -> {
            task.run();
            return null;
        });
    }

    public static Game game() {
        return (Game) main.getApplicationListener();
    }

    /** Waits until the game shows a screen of the given class, loaded. */
    public static <T extends SBasic> T waitForScreen(Class<T> type) {
        if (!waitFor(() -> type.isInstance(game().getScreen()), 30000)) {
            throw new AssertionError("no " + type.getSimpleName() + " but " + game().getScreen());
        }
        return type.cast(game().getScreen());
    }

    /** Logs in by this device's id and opens the slot from the lobby; a new player's first tap installs its package. */
    public static <T extends SBasic> T openSlot(SlotsType type, Class<T> screen) throws Exception {
        onGdx(() -> game().showLoginScreen());
        waitForScreen(SLogin.class);
        click(label("Play").getParent());
        waitForScreen(SLobby.class);
        String folder = "SuperSlots/" + SlotsConfig.get(type).filename.split("/")[0];
        if (!Gdx.files.external(folder).exists()) {
            click(find(a -> type.toLowerString().equals(a.getName())));
            if (!waitFor(() -> Gdx.files.external(folder).exists() && !QueueManager.isInProgress(type), 30000)) {
                throw new AssertionError("no package for " + type);
            }
        }
        click(find(a -> type.toLowerString().equals(a.getName())));
        return waitForScreen(screen);
    }

    /** The first actor of the current screen's stage that matches, or null. */
    public static Actor find(Predicate<Actor> match) throws Exception {
        return onGdx(() -> find(((SBasic) game().getScreen()).stage.getRoot(), match));
    }

    private static Actor find(Actor actor, Predicate<Actor> match) {
        if (match.test(actor)) {
            return actor;
        }
        if (actor instanceof Group) {
            for (Actor child : ((Group) actor).getChildren()) {
                Actor found = find(child, match);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The visible label that shows this text, or null. */
    public static Label label(String text) throws Exception {
        return (Label) find(a -> a instanceof Label && a.ascendantsVisible() && ((Label) a).getText().toString().equals(text));
    }

    /** Taps the actor in its middle, as a player would. */
    public static void click(Actor actor) throws Exception {
        onGdx(() -> {
            Vector2 at = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
            for (InputEvent.Type type : new InputEvent.Type[]{InputEvent.Type.touchDown, InputEvent.Type.touchUp}) {
                InputEvent event = new InputEvent();
                event.setType(type);
                event.setStage(actor.getStage());
                event.setStageX(at.x);
                event.setStageY(at.y);
                actor.fire(event);
            }
        });
    }

    private static boolean holds(Callable<Boolean> condition) {
        try {
            return condition.call();
        } catch (Exception e) {
            return false;
        }
    }

    /** Polls the condition until it holds or the time is up; tells which. */
    public static boolean waitFor(Callable<Boolean> condition, long timeout_ms) {
        long end = System.currentTimeMillis() + timeout_ms;
        while (!holds(condition)) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return true;
    }
}
