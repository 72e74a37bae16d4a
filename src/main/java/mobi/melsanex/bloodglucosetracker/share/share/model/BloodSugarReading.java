package mobi.melsanex.bloodglucosetracker.share.share.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.json.JsonString;
import com.google.api.client.util.Key;

/**
 * Model definition for BloodSugarReading.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the share API.
 * </p>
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
  @JsonString
  @Key
  private Long date;

  /**
   * The value may be {@code null}.
   */
  @Key
  private String event;

  /**
   * The value may be {@code null}.
   */
  @JsonString
  @Key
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
    // A plain JSON number, unlike the date fields, which are sent as strings.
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
    // @JsonString sends this Long as a JSON string. A parser that reads JSON numbers as doubles
    // would turn 9007199254740993 into 9007199254740992, and the string form keeps every digit.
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
    // Sent as a JSON string for the same reason as date.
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
    // Null leaves the key out of the serialized JSON. It is not sent as an empty value.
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
    // Narrows the return type. A name that is not a @Key field is kept as an extra JSON key and is
    // sent on serialization.
    return (BloodSugarReading) super.set(fieldName, value);
  }

  @Override
  public BloodSugarReading clone() {
    return (BloodSugarReading) super.clone();
  }

}
