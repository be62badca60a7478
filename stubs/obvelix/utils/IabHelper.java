package obvelix.utils;

// Stand-in for Google's in-app billing v3 helper. There is no store here: setup and the inventory
// query succeed with a plain price per item (setup fails once after failNextSetup()), and a
// purchase is not paid, so consuming it fails, unless a test has called allowNextPurchase().

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.List;

public class IabHelper {

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    private static final String[] DESCRIPTIONS = "0:OK/1:User Canceled/2:Unknown/3:Billing Unavailable/4:Item unavailable/5:Invalid API call/6:Error/7:Item Already Owned/8:Item not owned".split("/");
    private static volatile boolean pay_next = false, fail_setup = false;
    private static int orders = 0;

    /** Test hook: the next purchase succeeds as if the user had paid. */
    public static void allowNextPurchase() {
        pay_next = true;
    }

    /** Test hook: the next setup fails as if the store were unavailable. */
    public static void failNextSetup() {
        fail_setup = true;
    }

    public IabHelper(Context ctx, String base64_public_key) {
    }

    public void enableDebugLogging(boolean enable) {
    }

    public void startSetup(OnIabSetupFinishedListener listener) {
        boolean fail = fail_setup;
        fail_setup = false;
        listener.onIabSetupFinished(fail ? new IabResult(3, "Billing unavailable.") : new IabResult(0, "Setup successful."));
    }

    public void queryInventoryAsync(boolean query_sku_details, List<String> more_skus, QueryInventoryFinishedListener listener) {
        Inventory inventory = new Inventory();
        for (String sku : more_skus) {
            inventory.sku_map.put(sku, new SkuDetails("0.99 USD"));
        }
        listener.onQueryInventoryFinished(new IabResult(0, "Inventory refresh successful."), inventory);
    }

    public void launchPurchaseFlow(Activity act, String sku, int request_code, OnIabPurchaseFinishedListener listener) {
        // An unpaid purchase has no order id.
        listener.onIabPurchaseFinished(new IabResult(0, "Success"), new Purchase(sku, pay_next ? "standin." + (++orders) : null));
        pay_next = false;
    }

    public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
        listener.onConsumeFinished(purchase, purchase.getOrderId() == null ? new IabResult(6, "Not paid.")
                : new IabResult(0, "Successful consume of sku " + purchase.getSku()));
    }

    public boolean handleActivityResult(int request_code, int result_code, Intent data) {
        return false;
    }

    public static String getResponseDesc(int code) {
        return code >= 0 && code < DESCRIPTIONS.length ? DESCRIPTIONS[code] : code + ":Unknown";
    }
}
