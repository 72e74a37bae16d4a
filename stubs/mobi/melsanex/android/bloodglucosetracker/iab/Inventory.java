// A stand-in for the in-app billing helper class Inventory, which no registry serves.
package mobi.melsanex.android.bloodglucosetracker.iab;

import java.util.HashMap;
import java.util.Map;

/**
 * The purchases owned at the time of a query, by SKU.
 */
public class Inventory {
    private final Map<String, Purchase> mPurchases = new HashMap<>();

    void addPurchase(Purchase purchase) {
        mPurchases.put(purchase.getSku(), purchase);
    }

    public boolean hasPurchase(String sku) {
        return mPurchases.containsKey(sku);
    }

    public Purchase getPurchase(String sku) {
        return mPurchases.get(sku);
    }
}
