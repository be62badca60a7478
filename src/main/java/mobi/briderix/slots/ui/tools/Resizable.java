package mobi.briderix.slots.ui.tools;

/**
 * An actor that adapts to the real screen size in pixels.
 */
public interface Resizable {
    void resize(int width, int height);
}
