/*
 * The kinds of app, with COMMON as the only value.
 */
package mobi.briderix.slots.enums;

public enum AppType {
    COMMON
}
