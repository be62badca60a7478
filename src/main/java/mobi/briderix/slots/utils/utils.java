package mobi.briderix.slots.utils;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.math.MathUtils;

import mobi.briderix.slots.api.Connection;

/**
 * Random numbers, sound playing that honours the sound setting, and number helpers.
 */
public final class utils {

    private utils() {
    }

    /**
     * Returns 0 to n - 1.
     */
    public static int getRandom(int n) {
        return MathUtils.random(n - 1);
    }

    /**
     * Returns min to max, both included.
     */
    public static int getRandom(int min, int max) {
        return MathUtils.random(min, max);
    }

    public static int getRandomInt(int n) {
        return getRandom(n);
    }

    public static int getRandomInt(int min, int max) {
        return getRandom(min, max);
    }

    /**
     * Returns true with probability p.
     */
    public static boolean getRandomBoolean(double p) {
        return MathUtils.random() < p;
    }

    public static void playSound(Sound sound) {
        if (sound != null && Connection.getInstance().isSoundOn()) sound.play();
    }

    public static void loopSound(Sound sound) {
        if (sound != null && Connection.getInstance().isSoundOn()) sound.loop();
    }

    /**
     * Stops the sound even when sound is off, so a sound started before it was turned off ends.
     */
    public static void stopSound(Sound sound) {
        if (sound != null) sound.stop();
    }

    /**
     * Number of decimal digits, 1 for 0; a minus sign is not counted.
     */
    public static int getNumberLength(int value) {
        return Long.toString(Math.abs((long) value)).length();
    }
}
