package mobi.briderix.slots.ui.tools;

import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * Click listener that carries an int, e.g. the index of the clicked item.
 */
public class IntClickListener extends ClickListener {

    protected final int value;

    public IntClickListener(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
