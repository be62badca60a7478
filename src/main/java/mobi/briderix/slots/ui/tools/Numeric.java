package mobi.briderix.slots.ui.tools;

import com.badlogic.gdx.audio.Sound;

/**
 * A shown number that can jump to a value or count toward it over time.
 */
public interface Numeric {

    interface NumericListener {
        /**
         * Called when a count started by changeValue reaches its value.
         */
        void over();
    }

    void changeValue(int value, float time, boolean playSound);

    int getValue();

    void setValue(int value);

    void setListener(NumericListener listener);

    void setSound(Sound sound);
}
