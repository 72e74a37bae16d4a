package mobi.melsanex.bloodglucosetracker.sync.sync.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.json.JsonString;
import com.google.api.client.util.Key;

/**
 * Model definition for A1CReading.
 *
 * This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the Sync.
 *
 */
public final class A1CReading extends GenericJson {

  /**
   * The value may be {@code null}.
   */
  @Key
  private Double concentration;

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
   * @return value or {@code null} for none
   */
  public Double getConcentration() {
    // The value is null when the key was absent. Unboxing it straight into a double then throws
    // NullPointerException.
    return concentration;
  }

  /**
   * @param concentration concentration or {@code null} for none
   */
  public A1CReading setConcentration(Double concentration) {
    this.concentration = concentration;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public Long getDate() {
    // date travels as a quoted number because of @JsonString. For example, 1400000000000 is
    // written as "1400000000000". A bare JSON number in this key makes parsing throw.
    return date;
  }

  /**
   * @param date date or {@code null} for none
   */
  public A1CReading setDate(Long date) {
    this.date = date;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public Long getLastUpdated() {
    return lastUpdated;
  }

  /**
   * @param lastUpdated lastUpdated or {@code null} for none
   */
  public A1CReading setLastUpdated(Long lastUpdated) {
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
  public A1CReading setNotes(String notes) {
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
  public A1CReading setStatus(String status) {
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
  public A1CReading setSyncId(String syncId) {
    // Nothing is checked here. An empty string is sent as "", while null leaves the key out of the
    // JSON.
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
  public A1CReading setTags(String tags) {
    this.tags = tags;
    return this;
  }

  @Override
  public A1CReading set(String fieldName, Object value) {
    // Narrows the return type for chaining. A name matching an @Key field sets that field. Any
    // other name is kept as an unknown key and still written back out.
    return (A1CReading) super.set(fieldName, value);
  }

  @Override
  public A1CReading clone() {
    // super.clone keeps the runtime class, so this cast holds and callers need none.
    return (A1CReading) super.clone();
  }

}
