package mobi.briderix.slots.listeners;

import mobi.briderix.slots.classes.Machine;
import mobi.briderix.slots.classes.Reel;

/**
 * Callback given the machine once its lines have been shown.
 */
public interface LinesShowedListener {
    void lines_showed(Machine<? extends Reel> machine);
}
