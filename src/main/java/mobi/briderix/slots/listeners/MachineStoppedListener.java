package mobi.briderix.slots.listeners;

import mobi.briderix.slots.classes.Machine;
import mobi.briderix.slots.classes.Reel;

/**
 * Callback given the machine once it has stopped.
 */
public interface MachineStoppedListener {
    void stopped(Machine<? extends Reel> machine);
}
