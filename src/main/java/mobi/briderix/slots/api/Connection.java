package mobi.briderix.slots.api;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.net.HttpRequestBuilder;
import com.badlogic.gdx.net.NetJavaImpl;
import com.badlogic.gdx.utils.I18NBundle;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.async.AsyncExecutor;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;

import mobi.briderix.slots.config.ApiConfig;
import mobi.briderix.slots.enums.SlotsType;
import mobi.briderix.slots.error.StringCodeException;
import mobi.briderix.slots.handlers.AsyncJsonHandler;
import mobi.briderix.slots.handlers.LoadingHandler;
import mobi.briderix.slots.utils.json.JsonArray;
import mobi.briderix.slots.utils.json.JsonObject;

/**
 * The game's link to its server, and the state the server last reported. Requests go out one at
 * a time, in the order they are made.
 */
public class Connection {

    private static Connection instance = null;
    private static AppWrapper wrapper = null;
    private static AssetManager manager = null;
    private static AsyncExecutor executor = null;
    private static I18NBundle strings = null;
    private static ICupNotification cup_notification = null;
    private static final ObjectMap<Net.HttpRequest, Net.HttpResponseListener> handlers = new ObjectMap<Net.HttpRequest, Net.HttpResponseListener>();

    private final NetJavaImpl net = new NetJavaImpl(1);

    private String device_id = null;
    private String session_id = null;
    private int money = 0;

    public static Connection getInstance() {
        if (instance == null) {
            instance = new Connection();
        }
        return instance;
    }

    public static void setWrapper(AppWrapper wrapper) {
        Connection.wrapper = wrapper;
    }

    public static void setCupNotification(ICupNotification receiver) {
        cup_notification = receiver;
        if (instance != null && instance.device_id != null) {
            receiver.setDeviceID(instance.device_id);
        }
    }

    /**
     * Keeps a request sent by another client, so that dispose() can tell its listener it was
     * cancelled.
     */
    public static void addHandler(Net.HttpRequest request, Net.HttpResponseListener listener) {
        synchronized (handlers) {
            handlers.put(request, listener);
        }
    }

    public static AppWrapper getWrapper() {
        return wrapper;
    }

    /**
     * A name is looked up among the unpacked slot packages (external SuperSlots/) before the
     * internal assets.
     */
    public static AssetManager getManager() {
        if (manager == null) {
            manager = new AssetManager(new FileHandleResolver() {
                @Override
                public FileHandle resolve(String fileName) {
                    FileHandle file = Gdx.files.external("SuperSlots/" + fileName);
                    return file.exists() ? file : Gdx.files.internal(fileName);
                }
            });
        }
        return manager;
    }

    public static AsyncExecutor getExecutor() {
        if (executor == null) {
            executor = new AsyncExecutor(1, "install");
        }
        return executor;
    }

    public static Locale getLocale() {
        return Locale.getDefault();
    }

    public static String getTextureLanguage() {
        return getLocale().getLanguage().equals("ru") ? "ru" : "en";
    }

    public static String getTextureLanguage(String name) {
        return name + "_" + getTextureLanguage();
    }

    public static String getString(String key) {
        if (strings == null) {
            strings = I18NBundle.createBundle(Gdx.files.internal("i18n/strings"), getLocale());
        }
        return strings.get(key);
    }

    public static void dispose() {
        if (manager != null) {
            manager.dispose();
            manager = null;
        }
        if (executor != null) {
            executor.dispose();
            executor = null;
        }
        synchronized (handlers) {
            for (Net.HttpResponseListener listener : handlers.values()) {
                listener.cancelled();
            }
            handlers.clear();
        }
        strings = null;
        instance = null;
    }

    public boolean isSoundOn() {
        return wrapper == null || wrapper.readSoundState();
    }

    public boolean isAutoOn() {
        return wrapper != null && wrapper.readAutoState();
    }

    /**
     * A new identity needs a new login.
     */
    public void setDeviceId(String id) {
        device_id = id;
        session_id = null;
        if (cup_notification != null) {
            cup_notification.setDeviceID(id);
        }
    }

    public String getDeviceId() {
        return device_id;
    }

    public boolean isLoggedIn() {
        return session_id != null;
    }

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    /**
     * A login by token (OK) is the token's player, not this device's.
     */
    public void requestLogin(String token, SlotsApi.LoginType type, String uid, LoadingHandler handler) throws StringCodeException {
        send(handler, "jsLogin", "type", type.name(), "id", uid != null || token != null ? uid : device_id, "token", token);
    }

    public void responseLogin(String json) throws StringCodeException {
        JsonObject answer = parse(json);
        money = answer.getInt("money");
        session_id = answer.getString("sid");
        if (device_id != null && wrapper != null) {
            wrapper.writeDeviceId(device_id);
        }
    }

    public void requestSlotsList(LoadingHandler handler) throws StringCodeException {
        send(handler, "jsSlotsList");
    }

    public SlotsType[] responseSlotsList(String json) throws StringCodeException {
        JsonObject answer = parse(json);
        money = answer.getInt("money");
        JsonArray slots = answer.getJsonArray("slots");
        SlotsType[] types = new SlotsType[slots.length()];
        for (int i = 0; i < types.length; i++) {
            types[i] = SlotsType.valueOf(slots.getString(i).toUpperCase());
        }
        return types;
    }

    public void requestAddGold(AsyncJsonHandler handler, String sku, String order_id) throws StringCodeException {
        send(handler, "jsAddGold", "sku", sku, "order", order_id);
    }

    public void responseAddGold(String json) throws StringCodeException {
        money = parse(json).getInt("money");
    }

    /**
     * Sends method with the session and the given name/value pairs; null values are left out.
     */
    private void send(Net.HttpResponseListener listener, String method, String... params) throws StringCodeException {
        StringBuilder url = new StringBuilder(ApiConfig.SERVER_URL).append("?method=").append(method);
        if (session_id != null) {
            url.append("&sid=").append(session_id);
        }
        try {
            for (int i = 0; i + 1 < params.length; i += 2) {
                if (params[i + 1] != null) {
                    url.append('&').append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
                }
            }
        } catch (UnsupportedEncodingException e) {
            throw new StringCodeException("error_104");
        }
        net.sendHttpRequest(new HttpRequestBuilder().newRequest().method(Net.HttpMethods.GET)
                .url(url.toString()).timeout(15000).build(), listener);
    }

    /**
     * An answer {"error":N} becomes a StringCodeException with the code "error_N".
     */
    private JsonObject parse(String json) throws StringCodeException {
        JsonObject answer = new JsonObject(json);
        int error = answer.getInt("error", 0);
        if (error != 0) {
            throw new StringCodeException("error_" + error);
        }
        return answer;
    }
}
