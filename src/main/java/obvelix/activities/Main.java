/*
 * Hosts the libGDX Game and acts as the AppWrapper that Connection calls for platform services:
 * preferences, device id, the notification service, Google Play billing and the OK, Facebook and
 * Google Play Games logins. Prices go through getBankItems: it answers from the priced_items
 * cache, or else sets up IabHelper and queries the inventory, and mGotInventoryListener fills
 * prices and hands the array to the waiting GetBankItems handler. A purchase flows through
 * launchPurchaseFlow, then mPurchaseFinishedListener, consumeAsync and mConsumeFinishedListener,
 * then requestAddGold, and ends in billing_handler refreshing the header. Each login ends by
 * updating Connection and posting showLoginScreenAuth to the render thread, and onActivityResult
 * routes results to billing, Google sign-in and Facebook in that order.
 */
package obvelix.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.WindowManager;

import obvelix.activities.notifications.NotificationService;
import obvelix.utils.IabHelper;
import obvelix.utils.IabResult;
import obvelix.utils.Inventory;
import obvelix.utils.Purchase;
import obvelix.utils.SkuDetails;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphUser;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.example.games.basegameutils.BaseGameUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import mobi.briderix.slots.api.AppWrapper;
import mobi.briderix.slots.api.Connection;
import mobi.briderix.slots.api.SlotsApi;
import mobi.briderix.slots.app.Game;
import mobi.briderix.slots.config.ApiConfig;
import mobi.briderix.slots.containers.BankInfo;
import mobi.briderix.slots.enums.AppType;
import mobi.briderix.slots.error.StringCodeException;
import mobi.briderix.slots.handlers.AsyncJsonHandler;
import mobi.briderix.slots.handlers.LoadingHandler;
import mobi.briderix.slots.logger.Log;
import mobi.briderix.slots.stages.Header;
import mobi.briderix.slots.tools.AtlasLoader;
import mobi.briderix.slots.tools.FontsFactory;

import ru.ok.android.sdk.Odnoklassniki;
import ru.ok.android.sdk.OkTokenRequestListener;

public class Main extends AndroidApplication implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, AppWrapper {

    /**
     * Facebook
     */

    protected Session facebook_api = null;
    /**
     * Built once in onCreate and passed to every Session.openActiveSession call in authorize;
     * onDestroy sets it to null.
     */
    protected Session.StatusCallback status_callback = null;

    /**
     * Google Play game Services
     **/
    private GoogleApiClient mClient = null;
    /**
     * Blocks re-entry while a Google resolution screen is showing; onActivityResult clears it for
     * RC_SIGN_IN, and so does onConnectionFailed when no resolution could start.
     */
    private boolean mResolvingConnectionFailure = false;
    /**
     * True at start so the first connection failure is resolved even without a click;
     * onConnectionFailed turns it off on its first resolvable pass.
     */
    private boolean mAutoStartSignInFlow = true;
    /**
     * Set by authorize(GOOGLE) so the failure that follows that click gets resolved.
     */
    private boolean mSignInClicked = false;
    /**
     * Request code handed to BaseGameUtils.resolveConnectionFailure; onActivityResult compares
     * incoming codes against it to spot the sign-in result.
     */
    private static int RC_SIGN_IN = 9001;

    /**
     * OK - odnoklassniki API
     */
    private Odnoklassniki odnoklassniki_api = null;


    /**
     * BILLING LOCKS
     */
    private boolean purchaseFlowInProgress = false;

    /**
     * The next three fields hold the state of the pending price request set by getBankItems and
     * read later by the async billing listeners; clearVars sets all three to null.
     */
    private Header ui_window = null;
    private IabHelper mHelper = null;
    private boolean mHelperInitialized = false;
    private BankInfo[] items_list = null;
    private GetBankItems bank_loader = null;

    /**
     * CACHING
     */
    private final List<BankInfo> priced_items = new ArrayList<BankInfo>();

    /**
     * Clears the purchase lock whatever the outcome. On success the purchase is consumed first, so
     * a consumable SKU can be bought again, and gold is requested only once consumption succeeds.
     */
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            purchaseFlowInProgress = false;
            if (!result.isFailure()) {
                mHelper.consumeAsync(purchase, mConsumeFinishedListener);
            }
        }
    };

    /**
     * Fills prices only for items not yet priced, caches each through saveInfo, and consumes any
     * purchase still owned for that SKU, which also credits gold via mConsumeFinishedListener.
     * Example: items [A priced, B unpriced, owned] leaves A alone, gives B its price, caches B,
     * and consumes B's purchase. On failure the header shows an error if one is attached and the
     * handler is not called.
     */
    private IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        public void onQueryInventoryFinished(IabResult result,
                                             Inventory inventory) {
            if (result.isFailure()) {
                if (ui_window != null) {
                    ui_window.showMessage("title_error", "billing_load_failed");
                }
            } else {
                if (items_list != null) {
                    for (int i = 0; i < items_list.length; i++) {
                        BankInfo info = items_list[i];
                        if (!info.isPriced()) {
                            SkuDetails details = inventory.getSkuDetails(info.getId());
                            info.setPriceString(details.getPrice());
                            saveInfo(info);
                            if (inventory.hasPurchase(info.getId())) {
                                Purchase purchase = inventory.getPurchase(info.getId());
                                mHelper.consumeAsync(purchase, mConsumeFinishedListener);
                            }
                        }
                    }
                }

                // The handler is set to null after delivery so a later callback can't hand the
                // items over a second time.
                if (bank_loader != null) {
                    bank_loader.get_items(items_list);
                    bank_loader = null;
                }
            }
        }
    };

    /**
     * Sends the consumed SKU and order id to Connection.requestAddGold, with billing_handler as
     * the reply handler.
     */
    private IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            if (result.isSuccess()) {
                try {
                    Connection.getInstance().requestAddGold(billing_handler, purchase.getSku(), purchase.getOrderId());
                } catch (StringCodeException sce) {
                    Log.log(sce);
                }
            } else {
                ui_window.showMessage("title_error", "billing_purchase_failed");
            }
        }
    };

    /**
     * Applies the server's add-gold reply. The header money is refreshed even when responseAddGold
     * throws, because the refresh sits after the catch.
     */
    private AsyncJsonHandler billing_handler = new AsyncJsonHandler() {
        @Override
        public void onCompleted(String result) {
            try {
                Connection.getInstance().responseAddGold(result);
            } catch (StringCodeException sce) {
                Log.log(sce);
            }
            ui_window.updateUserMoney();
        }
    };

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this activity with Connection before anything else, so calls from Connection
        // reach it.
        Connection.setWrapper(this);
        ApiConfig.APP_TYPE = AppType.COMMON;
        // When Android recreates the activity with saved state while the static instance from an
        // earlier run still exists, it drops that instance and initializes an empty libGDX Game.
        // That skips SDK, Google client and config setup entirely.
        if ((savedInstanceState != null) && (instance != null)) {
            instance = null;
            initialize(new com.badlogic.gdx.Game() {
                public void create() {
                }
            });
        } else {
            // The OK SDK is created only once. Its token listener forwards the token to
            // Connection.requestLogin with an OkLoadingHandler; errors and cancels do nothing.
            if (odnoklassniki_api == null) {
                odnoklassniki_api = Odnoklassniki.createInstance(this, "YOUR_OK_APP_ID", "YOUR_OK_APP_SECRET", "YOUR_OK_APP_KEY");
                odnoklassniki_api.setTokenRequestListener(new OkTokenRequestListener() {
                    @Override
                    public void onSuccess(String token) {
                        try {
                            Connection.getInstance().requestLogin(token, SlotsApi.LoginType.OK, null, new OkLoadingHandler());
                        } catch (StringCodeException sce) {
                            Log.log(sce);
                        }
                    }

                    @Override
                    public void onError() {
                    }

                    @Override
                    public void onCancel() {
                    }
                });
            }

            // Stores whatever session the SDK reports. When it is open, the callback fetches the
            // current user and sets the device id to "fb" plus the user id, so id 123 gives
            // "fb123", then opens the authenticated login screen.
            if (status_callback == null) {
                status_callback = new Session.StatusCallback() {
                    @Override
                    public void call(Session session, SessionState state, Exception exception) {
                        facebook_api = session;
                        if (session.isOpened()) {
                            //Make request
                            Request request = Request.newMeRequest(session,
                                    new Request.GraphUserCallback() {
                                        @Override
                                        public void onCompleted(final GraphUser user, Response response) {
                                            //Callback after Facebook request executed
                                            if (user != null) {
                                                final String uid = user.getId();
                                                // The game's screens belong to the libGDX render
                                                // thread, so the work is posted there instead of
                                                // running on the request callback's thread.
                                                Gdx.app.postRunnable(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        Connection.getInstance().setDeviceId("fb".concat(uid));
                                                        Game.class.cast(getApplicationListener()).showLoginScreenAuth();
                                                    }
                                                });
                                            }
                                        }
                                    });
                            request.executeAsync();
                        }
                        if (exception != null) {
                            Log.log(exception);
                        }
                    }
                };
            }

            // Built here but not connected; connect happens only in authorize(GOOGLE) or after a
            // successful resolution in onActivityResult.
            mClient = new GoogleApiClient.Builder(this)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(Games.API).addScope(Games.SCOPE_GAMES)
                    .build();


            // Sensors and the wakelock are off; the screen stays on through the window flag set
            // below instead.
            AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
            config.useAccelerometer = false;
            config.useCompass = false;
            config.useGLSurfaceView20API18 = false;
            config.useWakelock = false;
            config.hideStatusBar = true;
            // Kept in a static field so a later onCreate with saved state can see that a game
            // already ran in this process.
            instance = new Game();
            initialize(instance, config);

            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    @Override
    protected void onStart() {
        // Registers again on start and resume so Connection's wrapper points at the visible
        // activity, even if another instance registered in between.
        Connection.setWrapper(this);
        super.onStart();
    }

    @Override
    protected void onResume() {
        Connection.setWrapper(this);
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Closes the Facebook session and clears its token, then disposes fonts, atlases and
        // Connection before the activity itself is torn down.
        odnoklassniki_api = null;
        if (facebook_api != null) {
            facebook_api.closeAndClearTokenInformation();
        }
        facebook_api = null;
        status_callback = null;
        FontsFactory.dispose();
        AtlasLoader.disposeAll();
        Connection.dispose();
        super.onDestroy();
    }

    @Override
    public String getAndroidId() {
        return Settings.Secure.getString(this.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    @Override
    public boolean readSoundState() {
        // Sound defaults to on when never saved; notifications also default to on and auto
        // defaults to off.
        return PreferenceManager.getDefaultSharedPreferences(this).getBoolean("soundOn", true);
    }

    @Override
    public void writeSoundState(boolean state) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
        editor.putBoolean("soundOn", state);
        // commit writes synchronously before returning, so a read right after sees the new value.
        editor.commit();
    }

    @Override
    public boolean readNotificationState() {
        return PreferenceManager.getDefaultSharedPreferences(this).getBoolean("notificationsOn", true);
    }

    @Override
    public void writeNotificationState(boolean state) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
        editor.putBoolean("notificationsOn", state);
        editor.commit();
    }

    @Override
    public boolean readAutoState() {
        return PreferenceManager.getDefaultSharedPreferences(this).getBoolean("autoOn", false);
    }

    @Override
    public void writeAutoState(boolean state) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
        editor.putBoolean("autoOn", state);
        editor.commit();
    }

    @Override
    public String readDeviceId() {
        // Returns null when no id was ever stored or after writeDeviceId(null) removed the key.
        return PreferenceManager.getDefaultSharedPreferences(this).getString("deviceId", null);
    }

    @Override
    public void writeDeviceId(String device_id) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
        if (device_id != null) {
            editor.putString("deviceId", device_id);
        } else {
            editor.remove("deviceId");
        }
        editor.commit();
    }

    @Override
    public void readData(Map<String, String> string_data, Map<String, Integer> int_data) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        if (string_data != null) {
            Set<String> keys = string_data.keySet();
            for (String key : keys) {
                string_data.put(key, preferences.getString(key, string_data.get(key)));
            }
        }
        if (int_data != null) {
            Set<String> keys = int_data.keySet();
            for (String key : keys) {
                Integer value = int_data.get(key);
                int_data.put(key, preferences.getInt(key, value != null ? value.intValue() : 0));
            }
        }
    }

    @Override
    public void writeData(Map<String, String> string_data, Map<String, Integer> int_data) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
        if (string_data != null) {
            Set<String> keys = string_data.keySet();
            for (String key : keys) {
                editor.putString(key, string_data.get(key));
            }
        }
        if (int_data != null) {
            Set<String> keys = int_data.keySet();
            for (String key : keys) {
                editor.putInt(key, int_data.get(key).intValue());
            }
        }
        editor.commit();
    }

    @Override
    public void startNotificationService() {
        startService(new Intent(this, NotificationService.class));
    }

    @Override
    public void LogMessage(String tag, String message) {
    }

    /**
     * Linear search of the cache by id; a null key or no match returns null.
     */
    private BankInfo findInfo(String key) {
        if (key != null) {
            for (BankInfo info : priced_items) {
                if (key.equals(info.getId())) {
                    return info;
                }
            }
        }
        return null;
    }

    /**
     * Removes every cached entry with the same id, scanning backwards so a removal never shifts an
     * index not yet visited, then appends info.copy(). The cache therefore holds at most one entry
     * per id. A null info or id is ignored.
     */
    private void saveInfo(BankInfo info) {
        if (info != null) {
            String key = info.getId();
            if (key != null) {
                for (int i = priced_items.size() - 1; i >= 0; --i) {
                    if (key.equals(priced_items.get(i).getId())) {
                        priced_items.remove(i);
                    }
                }
                priced_items.add(info.copy());
            }
        }
    }

    @Override
    public void getBankItems(final Header window, final BankInfo[] items, final GetBankItems handler) {
        ui_window = window;
        items_list = items;
        bank_loader = handler;
        boolean all_found = false;
        for (BankInfo item : items) {
            BankInfo stored_item = findInfo(item.getId());
            if (stored_item != null) {
                item.setPriceString(stored_item.getPriceString());
                all_found = true;
            } else {
                all_found = false;
                break;
            }
        }
        if (all_found) {
            // A full cache hit still delivers on the render thread, matching the async path, and
            // clears the handler so it fires once.
            Gdx.app.postRunnable(new Runnable() {

                @Override
                public void run() {
                    if (bank_loader != null) {
                        bank_loader.get_items(items_list);
                        bank_loader = null;
                    }
                }
            });
        } else {
            // The helper is created once and reused; startSetup runs again on every cache miss.
            if (mHelper == null) {
                mHelper = new IabHelper(this, "YOUR_BASE64_ENCODED_PUBLIC_KEY");
                mHelper.enableDebugLogging(false);
            }

            mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
                public void onIabSetupFinished(IabResult result) {
                    if (!result.isSuccess()) {
                        ui_window.showMessage("title_error", "billing_setup_failed");
                    } else {
                        // Asks for details only on SKUs that are still unpriced; priced ones are
                        // skipped.
                        List<String> additionalSkuList = new LinkedList<String>();
                        if (items_list != null) {
                            for (int i = 0; i < items_list.length; i++) {
                                if (!items_list[i].isPriced()) {
                                    additionalSkuList.add(items_list[i].getId());
                                }
                            }
                        }
                        if (mHelper != null) {
                            mHelper.queryInventoryAsync(true, additionalSkuList, mGotInventoryListener);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void purchase(String sku) {
        // Ignores new purchases while one is in flight; the lock clears in
        // mPurchaseFinishedListener or when the helper handles the activity result. The request
        // code 10001 equals REQUEST_RC.
        if (!purchaseFlowInProgress) {
            purchaseFlowInProgress = true;
            mHelper.launchPurchaseFlow(this, sku, 10001, mPurchaseFinishedListener);
        }
    }

    @Override
    public void purchaseBest() {
        // Always buys the same fixed SKU.
        String best_sku = "v1_android_special";
        purchase(best_sku);
    }

    @Override
    public void authorize(SlotsApi.LoginType type) {
        switch (type) {
            case OK:
                odnoklassniki_api.requestAuthorization(this, false, new String[]{"VALUABLE ACCESS"});
                break;
            case FACEBOOK:
                facebook_api = Session.getActiveSession();
                if (facebook_api == null) {
                    List<String> permissions = new LinkedList<String>();
                    permissions.add("public_profile");
                    permissions.add("user_friends");
                    Session.openActiveSession(this, true, permissions, status_callback);
                } else {
                    Session.openActiveSession(this, true, status_callback);
                }
                break;
            case GOOGLE:
                LogMessage("google", "Google login!");
                mSignInClicked = true;
                mClient.connect();
                break;
            default:
                break;
        }
    }

    /**
     * Ignores failures while a resolution is already showing. Otherwise it resolves only after a
     * click or on the first automatic attempt, clearing both flags, so later unclicked failures
     * pass silently. If no resolution could start, the lock resets so the next click can try
     * again.
     */
    public void onConnectionFailed(ConnectionResult result) {
        LogMessage("google", "Google login failed!");
        if (mResolvingConnectionFailure) {
            return;
        } else if (mSignInClicked || mAutoStartSignInFlow) {
            mAutoStartSignInFlow = false;
            mSignInClicked = false;
            mResolvingConnectionFailure = true;
            if (!BaseGameUtils.resolveConnectionFailure(this, mClient, result, RC_SIGN_IN, "Login Error")) {
                mResolvingConnectionFailure = false;
            }
        }
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        try {
            String Uid = "gg".concat(Games.Players.getCurrentPlayerId(mClient));
            Connection.getInstance().setDeviceId(Uid);
        } catch (IllegalStateException ise) {
            mClient.reconnect();
            return;
        }
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                Game.class.cast(getApplicationListener()).showLoginScreenAuth();
            }
        });
        mClient.disconnect();
        LogMessage("google", "Google logged in!");
    }

    @Override
    public void onConnectionSuspended(int cause) {
    }

    /**
     * Order matters: the billing helper claims its own results first and releases the purchase
     * lock. RC_SIGN_IN results go to Google sign-in, anything else to the active Facebook session,
     * and only unclaimed results reach the superclass.
     */
    protected void onActivityResult(int requestCode, int responseCode, Intent intent) {
        if (mHelper != null && mHelper.handleActivityResult(requestCode, responseCode, intent)) {
            purchaseFlowInProgress = false;
        } else if (requestCode == RC_SIGN_IN) {
            mSignInClicked = false;
            mResolvingConnectionFailure = false;
            // RESULT_OK means the user resolved the problem, so connecting again leads to
            // onConnected; any other code shows an error dialog.
            if (responseCode == Activity.RESULT_OK) {
                mClient.connect();
            } else {
                try {
                    BaseGameUtils.showActivityResultError(this, requestCode, responseCode, 1);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } else if (!Session.getActiveSession().onActivityResult(this, requestCode, responseCode, intent)) {
            super.onActivityResult(requestCode, responseCode, intent);
        }
    }

    /**
     * Drops the pending price request. Listeners that arrive later skip pricing and delivery
     * because they check items_list and bank_loader for null.
     */
    public void clearVars() {
        ui_window = null;
        items_list = null;
        bank_loader = null;
    }

    /**
     * Passes the login reply to Connection.responseLogin, substituting a fixed error JSON when
     * there is no response, then opens the login screen on the render thread. If parsing throws,
     * the exception is logged and no screen is shown.
     */
    private class VKLoadingHandler extends LoadingHandler {
        @Override
        public void handleHttpResponse(Net.HttpResponse httpResponse) {
            try {
                Connection.getInstance().responseLogin(httpResponse == null ? "{\"error\":105}" : httpResponse.getResultAsString());
                System.out.println("Auth VK");
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        Game.class.cast(getApplicationListener()).showLoginScreenAuth();
                    }
                });
            } catch (StringCodeException sce) {
                Log.log(sce);
            }
        }
    }

    /**
     * Receives the server reply to the OK token login. A null response becomes a fixed error JSON
     * so responseLogin handles it on the same path. The login screen opens on the render thread
     * only if parsing does not throw.
     */
    private class OkLoadingHandler extends LoadingHandler {
        @Override
        public void handleHttpResponse(Net.HttpResponse httpResponse) {
            try {
                Connection.getInstance().responseLogin(httpResponse == null ? "{\"error\":105}" : httpResponse.getResultAsString());
                System.out.println("Auth OK");
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        Game.class.cast(getApplicationListener()).showLoginScreenAuth();
                    }
                });
            } catch (StringCodeException sce) {
                Log.log(sce);
            }
        }
    }

    @Override
    public boolean isLoggedIn() {
        return false;
    }

    @Override
    public TextureRegion getVkAvatar() {
        return null;
    }

    @Override
    public String getFirstnameVK() {
        return null;
    }

    @Override
    public String getLastnameVK() {
        return null;
    }

    /**
     * Has the same value as the request code that purchase passes to launchPurchaseFlow.
     */
    public static final int REQUEST_RC = 10001;
    public static final int REQUEST_GPGS = 10002;

    /**
     * Static, so it outlives an activity recreated in the same process; onCreate checks it to
     * choose the restore branch.
     */
    private static Game instance = null;

}
