/*
 * Shows an integer that can count toward a target value. changeValue sets the target and a
 * constant speed in units per second. act then advances a float accumulator by speed times delta,
 * shows its truncated value clamped at the target, and calls the listener when the target is
 * reached. setValue jumps at once and ends any running count.
 */
package mobi.briderix.slots.ui.tools;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;

import mobi.briderix.slots.utils.utils;

/**
 * PixelLabel showing an int that can count toward a new value over time.
 */
public class NumberLabel extends PixelLabel implements Numeric {

    private int value;
    private int target_value;
    /**
     * The fraction is kept here because one frame's step is often below 1. Counting 0 to 100 over
     * 2 seconds gives 50 per second, which is about 0.8 per frame at 60 frames per second.
     */
    private float float_value;
    private float change_speed;
    private NumericListener listener;
    private Sound sound;

    protected NumberLabel(int value, String ttf_name, float size, Color color, int align) {
        super(String.valueOf(value), ttf_name, size, color, align);
        setValue(value);
    }

    public static NumberLabel newInstance(int value, String ttf_name, float size, Color color, int align) {
        return new NumberLabel(value, ttf_name, size, color, align);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (value != target_value) {
            float_value += change_speed * delta;
            // The clamp follows the direction of the count, so the last step cannot pass the
            // target. For example, a float of 101.3 on the way to 100 shows 100.
            value = change_speed > 0f ? Math.min((int) float_value, target_value) : Math.max((int) float_value, target_value);
            setText(String.valueOf(value));
            // This runs only in the frame that reaches the target, because after that value equals
            // target_value and the block is skipped.
            if (value == target_value && listener != null) listener.over();
        }
    }

    @Override
    public void changeValue(int value, float time, boolean play_sound) {
        target_value = value;
        if (this.value == value) {
            // Already there: waiting listeners still get over().
            if (listener != null) listener.over();
            return;
        }
        // A call during a running count restarts it from the integer now shown and drops the
        // fraction.
        float_value = this.value;
        // A time of zero or less counts over one second.
        change_speed = (value - this.value) / (time > 0f ? time : 1f);
        // The sound plays once at the start of the count and is not stopped when the count ends.
        if (play_sound) utils.playSound(sound);
    }

    @Override
    public int getValue() {
        return value;
    }

    @Override
    public void setValue(int value) {
        this.value = value;
        target_value = value;
        float_value = value;
        setText(String.valueOf(value));
    }

    @Override
    public void setListener(NumericListener listener) {
        this.listener = listener;
    }

    @Override
    public void setSound(Sound sound) {
        this.sound = sound;
    }
}
