/*
 * Declares what the game core needs from its host platform: stored switches for sound,
 * notifications and auto play, a saved device id, key-value data, the notification service,
 * logging, chip purchases, social login and the VK profile. Connection and Game call these through
 * the instance set by Connection.setWrapper().
 */
package mobi.briderix.slots.api;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.Map;

import mobi.briderix.slots.containers.BankInfo;
import mobi.briderix.slots.stages.Header;

/**
 * What the game asks of the platform it runs on.
 */
public interface AppWrapper {

    /**
     * Receives the resulting BankInfo array; passed as the handler argument of getBankItems().
     */
    interface GetBankItems {
        void get_items(BankInfo[] items);
    }

    String getAndroidId();

    boolean readSoundState();

    void writeSoundState(boolean state);

    boolean readNotificationState();

    void writeNotificationState(boolean state);

    boolean readAutoState();

    void writeAutoState(boolean state);

    String readDeviceId();

    void writeDeviceId(String device_id);

    void readData(Map<String, String> string_data, Map<String, Integer> int_data);

    void writeData(Map<String, String> string_data, Map<String, Integer> int_data);

    void startNotificationService();

    void LogMessage(String tag, String message);

    void getBankItems(Header window, BankInfo[] items, GetBankItems handler);

    void purchase(String sku);

    void purchaseBest();

    void authorize(SlotsApi.LoginType type);

    boolean isLoggedIn();

    TextureRegion getVkAvatar();

    String getFirstnameVK();

    String getLastnameVK();
}
