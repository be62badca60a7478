package mobi.briderix.slots.config;

import mobi.briderix.slots.enums.AppType;

public class ApiConfig {

    public static AppType APP_TYPE = AppType.COMMON;

    /**
     * The game server and the slot packages. The start and the tests point both at the stand-in
     * server on this machine.
     */
    public static String SERVER_URL = "http://192.168.0.99:8080/SlotsWeb3/AndroidRaw";
    public static String DOWNLOAD_URL = "https://downloads.example/SlotsWeb3/resources/dl/";
}
