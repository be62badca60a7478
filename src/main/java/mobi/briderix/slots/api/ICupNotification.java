/*
 * Setter contract for a cup's device ID, start and end times, and active flag.
 */
package mobi.briderix.slots.api;

public interface ICupNotification {
    void setDeviceID(String id);
    void setTimeToStart(long timeInSeconds);
    void setTimeToEnd(long timeInSeconds);
    void setActive(boolean active);
}
