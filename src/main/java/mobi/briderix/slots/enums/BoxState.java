package mobi.briderix.slots.enums;

/**
 * Names are the server's strings.
 */
public enum BoxState {
    CLOSED, OPENED_WIN, OPENED_FAIL
}
