package mobi.melsanex.bloodglucosetracker.sync.sync.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.json.JsonString;
import com.google.api.client.util.Key;

/**
 * Model definition for BloodSugarReading.
 *
 * This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the Sync.
 *
 */
public final class BloodSugarReading extends GenericJson {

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
  private String event;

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
    // The value is null when the key is missing. Unboxing it without a check throws
    // NullPointerException.
    return concentration;
  }

  /**
   * @param concentration concentration or {@code null} for none
   */
  public BloodSugarReading setConcentration(Double concentration) {
    this.concentration = concentration;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public Long getDate() {
    // This travels as a quoted number because of @JsonString. For example, 1400000000000 is
    // written as "1400000000000". A bare JSON number in this key makes the parser throw.
    return date;
  }

  /**
   * @param date date or {@code null} for none
   */
  public BloodSugarReading setDate(Long date) {
    this.date = date;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getEvent() {
    // This is a free string that is not checked against any list of values here.
    return event;
  }

  /**
   * @param event event or {@code null} for none
   */
  public BloodSugarReading setEvent(String event) {
    this.event = event;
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
  public BloodSugarReading setLastUpdated(Long lastUpdated) {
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
  public BloodSugarReading setNotes(String notes) {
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
  public BloodSugarReading setStatus(String status) {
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
  public BloodSugarReading setSyncId(String syncId) {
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
  public BloodSugarReading setTags(String tags) {
    this.tags = tags;
    return this;
  }

  @Override
  public BloodSugarReading set(String fieldName, Object value) {
    // Narrows the return type for chaining. An unknown name is stored as an extra key and written
    // back out.
    return (BloodSugarReading) super.set(fieldName, value);
  }

  @Override
  public BloodSugarReading clone() {
    // super.clone keeps the runtime class, so the cast holds.
    return (BloodSugarReading) super.clone();
  }

}
