package mobi.melsanex.bloodglucosetracker.sync.sync.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.json.JsonString;
import com.google.api.client.util.Key;

/**
 * Model definition for BloodPressureReading.
 *
 * This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the Sync.
 *
 */
public final class BloodPressureReading extends GenericJson {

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
  private Double diastolicMmHg;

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
  private Boolean leftArm;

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
  private Double systolicMmHg;

  /**
   * The value may be {@code null}.
   */
  @Key
  private String tags;

  /**
   * @return value or {@code null} for none
   */
  public Long getDate() {
    // This is written and read as a quoted number because of @JsonString. For example,
    // 1400000000000 is sent as "1400000000000". A bare number here fails to parse.
    return date;
  }

  /**
   * @param date date or {@code null} for none
   */
  public BloodPressureReading setDate(Long date) {
    this.date = date;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public Double getDiastolicMmHg() {
    // The value may be null when the key was absent. Unboxing it into a double throws
    // NullPointerException.
    return diastolicMmHg;
  }

  /**
   * @param diastolicMmHg diastolicMmHg or {@code null} for none
   */
  public BloodPressureReading setDiastolicMmHg(Double diastolicMmHg) {
    this.diastolicMmHg = diastolicMmHg;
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
  public BloodPressureReading setLastUpdated(Long lastUpdated) {
    this.lastUpdated = lastUpdated;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public Boolean getLeftArm() {
    // This has three states: true, false, or null when the JSON lacks the key. Testing it with a
    // plain if on null throws NullPointerException.
    return leftArm;
  }

  /**
   * @param leftArm leftArm or {@code null} for none
   */
  public BloodPressureReading setLeftArm(Boolean leftArm) {
    this.leftArm = leftArm;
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
  public BloodPressureReading setNotes(String notes) {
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
  public BloodPressureReading setStatus(String status) {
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
  public BloodPressureReading setSyncId(String syncId) {
    this.syncId = syncId;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public Double getSystolicMmHg() {
    // The two pressures are independent fields. Nothing here requires both, or keeps systolic
    // above diastolic.
    return systolicMmHg;
  }

  /**
   * @param systolicMmHg systolicMmHg or {@code null} for none
   */
  public BloodPressureReading setSystolicMmHg(Double systolicMmHg) {
    this.systolicMmHg = systolicMmHg;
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
  public BloodPressureReading setTags(String tags) {
    this.tags = tags;
    return this;
  }

  @Override
  public BloodPressureReading set(String fieldName, Object value) {
    // Narrows the return type for chaining. Names without an @Key field are stored as unknown keys
    // and serialized too.
    return (BloodPressureReading) super.set(fieldName, value);
  }

  @Override
  public BloodPressureReading clone() {
    // super.clone keeps the runtime class, so the cast holds.
    return (BloodPressureReading) super.clone();
  }

}
