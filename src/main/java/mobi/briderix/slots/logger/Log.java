/*
 * Logs an exception through the libGDX application under the tag "Slots". Before the application
 * exists, it prints to standard error instead.
 */
package mobi.briderix.slots.logger;

import com.badlogic.gdx.Gdx;

public class Log {

    public static void log(Exception e) {
        log(String.valueOf(e.getMessage()), e);
    }

    public static void log(String message, Exception e) {
        if (Gdx.app != null) {
            Gdx.app.error("Slots", message, e);
        } else {
            System.err.println(message);
            e.printStackTrace();
        }
    }
}
