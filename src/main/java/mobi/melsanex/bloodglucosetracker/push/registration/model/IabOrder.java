package mobi.melsanex.bloodglucosetracker.push.registration.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

/**
 * Model definition for IabOrder.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the registration API.
 * </p>
 *
 */
public final class IabOrder extends GenericJson {

  /**
   * The value may be {@code null}.
   */
  @Key
  private String sku;

  /**
   * The value may be {@code null}.
   */
  @Key
  private String walletOrderId;

  /**
   * @return value or {@code null} for none
   */
  public String getSku() {
    return sku;
  }

  /**
   * @param sku sku or {@code null} for none
   */
  public IabOrder setSku(String sku) {
    this.sku = sku;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getWalletOrderId() {
    return walletOrderId;
  }

  /**
   * @param walletOrderId walletOrderId or {@code null} for none
   */
  public IabOrder setWalletOrderId(String walletOrderId) {
    this.walletOrderId = walletOrderId;
    return this;
  }

  @Override
  public IabOrder set(String fieldName, Object value) {
    return (IabOrder) super.set(fieldName, value);
  }

  @Override
  public IabOrder clone() {
    // The cast always holds, because the clone of an IabOrder is an IabOrder.
    return (IabOrder) super.clone();
  }

}
