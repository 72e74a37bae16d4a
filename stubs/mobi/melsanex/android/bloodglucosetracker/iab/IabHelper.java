// A stand-in for the in-app billing helper class IabHelper, which no registry serves. There is no
// billing service here: setup succeeds and subscriptions are supported, but no purchase is owned.
// Only a test's own call to recordPurchase puts one in the inventory.
package mobi.melsanex.android.bloodglucosetracker.iab;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.List;
import java.util.Map;

public class IabHelper {
    private static final String PREFS_NAME = "iabStandIn";

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    private final Context mContext;

    /**
     * @param base64PublicKey the app's licence key; the stand-in checks no signatures, so it is
     *                        not used.
     */
    public IabHelper(Context context, String base64PublicKey) {
        mContext = context.getApplicationContext();
    }

    /**
     * Reports the result to the listener before returning.
     */
    public void startSetup(OnIabSetupFinishedListener listener) {
        listener.onIabSetupFinished(new IabResult(0, "Setup successful."));
    }

    public boolean subscriptionsSupported() {
        return true;
    }

    /**
     * Returns the purchases recorded with recordPurchase; none unless a test recorded one.
     */
    public Inventory queryInventory(boolean querySkuDetails, List<String> moreSkus) throws IabException {
        Inventory inventory = new Inventory();
        for (Map.Entry<String, ?> owned : prefs(mContext).getAll().entrySet()) {
            inventory.addPurchase(new Purchase(owned.getKey(), (String) owned.getValue()));
        }
        return inventory;
    }

    /**
     * For tests only: records a purchase of the SKU under the given order id.
     */
    public static void recordPurchase(Context context, String sku, String orderId) {
        prefs(context).edit().putString(sku, orderId).commit();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
