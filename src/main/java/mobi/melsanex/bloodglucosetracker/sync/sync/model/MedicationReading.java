package mobi.melsanex.bloodglucosetracker.sync.sync.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.json.JsonString;
import com.google.api.client.util.Key;

/**
 * Model definition for MedicationReading.
 *
 * This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the Sync.
 *
 */
public final class MedicationReading extends GenericJson {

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
  private Double dosage;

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
  private String name;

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
  private String unitOfMeasure;

  /**
   * @return value or {@code null} for none
   */
  public Long getDate() {
    // This is sent and read as a quoted number because of @JsonString. For example, 1400000000000
    // is written as "1400000000000". A bare number in this key fails to parse.
    return date;
  }

  /**
   * @param date date or {@code null} for none
   */
  public MedicationReading setDate(Long date) {
    this.date = date;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public Double getDosage() {
    // The value is null when the key was absent. Unboxing it into a double then throws
    // NullPointerException.
    return dosage;
  }

  /**
   * @param dosage dosage or {@code null} for none
   */
  public MedicationReading setDosage(Double dosage) {
    this.dosage = dosage;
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
  public MedicationReading setLastUpdated(Long lastUpdated) {
    this.lastUpdated = lastUpdated;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getName() {
    return name;
  }

  /**
   * @param name name or {@code null} for none
   */
  public MedicationReading setName(String name) {
    this.name = name;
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
  public MedicationReading setNotes(String notes) {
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
  public MedicationReading setStatus(String status) {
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
  public MedicationReading setSyncId(String syncId) {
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
  public MedicationReading setTags(String tags) {
    this.tags = tags;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getUnitOfMeasure() {
    // dosage carries no unit of its own. Nothing here ties it to unitOfMeasure or requires that
    // both be set.
    return unitOfMeasure;
  }

  /**
   * @param unitOfMeasure unitOfMeasure or {@code null} for none
   */
  public MedicationReading setUnitOfMeasure(String unitOfMeasure) {
    this.unitOfMeasure = unitOfMeasure;
    return this;
  }

  @Override
  public MedicationReading set(String fieldName, Object value) {
    // Narrows the return type for chaining. A name without a matching @Key field becomes an
    // unknown key that is still serialized.
    return (MedicationReading) super.set(fieldName, value);
  }

  @Override
  public MedicationReading clone() {
    // super.clone keeps the runtime class, so the cast holds.
    return (MedicationReading) super.clone();
  }

}
