package mobi.melsanex.bloodglucosetracker.share.share.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

/**
 * Model definition for CreateShareResponse.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the share API.
 * </p>
 *
 */
public final class CreateShareResponse extends GenericJson {

  /**
   * The value may be {@code null}.
   */
  @Key
  private String shareId;

  /**
   * @return value or {@code null} for none
   */
  public String getShareId() {
    // This is the value Share.getShare expects. It is null if the reply had no shareId, and
    // passing that null to getShare throws NullPointerException.
    return shareId;
  }

  /**
   * @param shareId shareId or {@code null} for none
   */
  public CreateShareResponse setShareId(String shareId) {
    this.shareId = shareId;
    return this;
  }

  @Override
  public CreateShareResponse set(String fieldName, Object value) {
    // Narrows the return type only. The cast always holds.
    return (CreateShareResponse) super.set(fieldName, value);
  }

  @Override
  public CreateShareResponse clone() {
    return (CreateShareResponse) super.clone();
  }

}
