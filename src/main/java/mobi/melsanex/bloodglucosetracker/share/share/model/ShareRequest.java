package mobi.melsanex.bloodglucosetracker.share.share.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.json.JsonString;
import com.google.api.client.util.Key;

/**
 * Model definition for ShareRequest.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the share API.
 * </p>
 *
 */
public final class ShareRequest extends GenericJson {

  /**
   * The value may be {@code null}.
   */
  @JsonString
  @Key
  private Long endDate;

  /**
   * The value may be {@code null}.
   */
  @JsonString
  @Key
  private Long expirationDate;

  /**
   * The value may be {@code null}.
   */
  @Key
  private String password;

  /**
   * The value may be {@code null}.
   */
  @JsonString
  @Key
  private Long startDate;

  /**
   * @return value or {@code null} for none
   */
  public Long getEndDate() {
    // The three Long dates are sent as JSON strings because of @JsonString, so 64-bit values keep
    // full precision.
    return endDate;
  }

  /**
   * @param endDate endDate or {@code null} for none
   */
  public ShareRequest setEndDate(Long endDate) {
    this.endDate = endDate;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public Long getExpirationDate() {
    return expirationDate;
  }

  /**
   * @param expirationDate expirationDate or {@code null} for none
   */
  public ShareRequest setExpirationDate(Long expirationDate) {
    this.expirationDate = expirationDate;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getPassword() {
    return password;
  }

  /**
   * @param password password or {@code null} for none
   */
  public ShareRequest setPassword(String password) {
    // Sent as an ordinary field in the JSON request body.
    this.password = password;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public Long getStartDate() {
    return startDate;
  }

  /**
   * @param startDate startDate or {@code null} for none
   */
  public ShareRequest setStartDate(Long startDate) {
    this.startDate = startDate;
    return this;
  }

  /**
   * This model has the same simple name as the request base class in the share package. Share
   * refers to it by its full name for that reason.
   */
  @Override
  public ShareRequest set(String fieldName, Object value) {
    return (ShareRequest) super.set(fieldName, value);
  }

  @Override
  public ShareRequest clone() {
    return (ShareRequest) super.clone();
  }

}
