// A stand-in for the in-app billing helper class Purchase, which no registry serves.
package mobi.melsanex.android.bloodglucosetracker.iab;

/**
 * An owned product: its SKU and the store's order id.
 */
public class Purchase {
    private final String mSku;
    private final String mOrderId;

    Purchase(String sku, String orderId) {
        mSku = sku;
        mOrderId = orderId;
    }

    public String getSku() {
        return mSku;
    }

    public String getOrderId() {
        return mOrderId;
    }
}
