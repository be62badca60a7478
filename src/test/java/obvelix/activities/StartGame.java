package obvelix.activities;

import org.junit.Test;

/**
 * The start: `mvn test -Dtest=StartGame [-Dseconds=N]` runs the stand-in server and the game
 * until its window is closed, or for N seconds.
 */
public class StartGame extends GameTestBase {

    @Test
    public void run() throws InterruptedException {
        main.getGdxThread().join(Long.getLong("seconds", 0) * 1000);
    }
}
