package mobi.briderix.slots.listeners;

import mobi.briderix.slots.classes.Reel;

/**
 * Callback given a reel once it has stopped.
 */
public interface ReelStoppedListener {
    void stopped(Reel reel);
}
