// A stand-in for the in-app billing helper class IabHelper, which no registry serves. There is no
// billing service here: setup succeeds and subscriptions are supported, but no purchase is owned.
// Only a test's own call to recordPurchase puts one in the inventory.
package mobi.melsanex.android.bloodglucosetracker.iab;

import android.content.Context;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IabHelper {
    /** SKU to order id, kept in memory only: no setting or file can add a purchase. */
    private static final Map<String, String> recordedPurchases = new HashMap<>();

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    /**
     * @param base64PublicKey the app's licence key; the stand-in checks no signatures, so it is
     *                        not used.
     */
    public IabHelper(Context context, String base64PublicKey) {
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
        // querySkuDetails and moreSkus are ignored here; the real helper fetches SKU details for
        // them.
        Inventory inventory = new Inventory();
        synchronized (recordedPurchases) {
            for (Map.Entry<String, String> owned : recordedPurchases.entrySet()) {
                inventory.addPurchase(new Purchase(owned.getKey(), owned.getValue()));
            }
        }
        return inventory;
    }

    /**
     * For tests only: records a purchase of the SKU under the given order id.
     */
    public static void recordPurchase(String sku, String orderId) {
        synchronized (recordedPurchases) {
            recordedPurchases.put(sku, orderId);
        }
    }
}
