package mobi.briderix.slots.listeners;

import mobi.briderix.slots.classes.Machine;
import mobi.briderix.slots.classes.Reel;

/**
 * Callback given the machine, a line number and that line's award once the line has been shown.
 */
public interface LineShowedListener {
    void line_showed(Machine<? extends Reel> machine, int line, int award);
}
