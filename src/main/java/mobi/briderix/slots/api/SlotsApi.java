/*
 * Holds the login types, which requestLogin() sends by their names.
 */
package mobi.briderix.slots.api;

public interface SlotsApi {

    enum LoginType {
        DEVICE, OK, FACEBOOK, GOOGLE, VK
    }
}
