package mobi.melsanex.bloodglucosetracker.sync.sync.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.json.JsonString;
import com.google.api.client.util.Key;

/**
 * Model definition for WeightReading.
 *
 * This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the Sync.
 *
 */
public final class WeightReading extends GenericJson {

  /**
   * The value may be {@code null}.
   */
  @Key
  @JsonString
  private Long date;

  /**
   * The value may be {@code null}.
   */
  @Key
  @JsonString
  private Long lastUpdated;

  /**
   * The value may be {@code null}.
   */
  @Key
  private String notes;

  /**
   * The value may be {@code null}.
   */
  @Key
  private String status;

  /**
   * The value may be {@code null}.
   */
  @Key
  private String syncId;

  /**
   * The value may be {@code null}.
   */
  @Key
  private String tags;

  /**
   * The value may be {@code null}.
   */
  @Key
  private Double weightInKg;

  /**
   * @return value or {@code null} for none
   */
  public Long getDate() {
    // This travels as a quoted number because of @JsonString. For example, 1400000000000 is
    // written as "1400000000000". A bare JSON number here makes parsing throw.
    return date;
  }

  /**
   * @param date date or {@code null} for none
   */
  public WeightReading setDate(Long date) {
    this.date = date;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public Long getLastUpdated() {
    // This uses the same quoted-number form as date. Null leaves the key out of the JSON.
    return lastUpdated;
  }

  /**
   * @param lastUpdated lastUpdated or {@code null} for none
   */
  public WeightReading setLastUpdated(Long lastUpdated) {
    this.lastUpdated = lastUpdated;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getNotes() {
    return notes;
  }

  /**
   * @param notes notes or {@code null} for none
   */
  public WeightReading setNotes(String notes) {
    this.notes = notes;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getStatus() {
    return status;
  }

  /**
   * @param status status or {@code null} for none
   */
  public WeightReading setStatus(String status) {
    this.status = status;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getSyncId() {
    return syncId;
  }

  /**
   * @param syncId syncId or {@code null} for none
   */
  public WeightReading setSyncId(String syncId) {
    // Nothing is checked here. An empty string is sent as "", while null omits the key.
    this.syncId = syncId;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getTags() {
    return tags;
  }

  /**
   * @param tags tags or {@code null} for none
   */
  public WeightReading setTags(String tags) {
    this.tags = tags;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public Double getWeightInKg() {
    // The value is null when the key was absent. Unboxing it into a double throws
    // NullPointerException.
    return weightInKg;
  }

  /**
   * @param weightInKg weightInKg or {@code null} for none
   */
  public WeightReading setWeightInKg(Double weightInKg) {
    this.weightInKg = weightInKg;
    return this;
  }

  @Override
  public WeightReading set(String fieldName, Object value) {
    // Narrows the return type for chaining. A name without an @Key field is kept as an unknown key
    // and serialized too.
    return (WeightReading) super.set(fieldName, value);
  }

  @Override
  public WeightReading clone() {
    // super.clone keeps the runtime class, so this cast holds.
    return (WeightReading) super.clone();
  }

}
