package mobi.melsanex.bloodglucosetracker.sync.sync.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

import java.util.List;

/**
 * Model definition for SynchronizeRequest.
 *
 * This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the Sync.
 *
 */
public final class SynchronizeRequest extends GenericJson {

  /**
   * The value may be {@code null}.
   */
  @Key
  private List<String> delA1cs;

  /**
   * The value may be {@code null}.
   */
  @Key
  private List<String> delBloodPressures;

  /**
   * The value may be {@code null}.
   */
  @Key
  private List<String> delBloodSugars;

  /**
   * The value may be {@code null}.
   */
  @Key
  private List<String> delMedications;

  /**
   * The value may be {@code null}.
   */
  @Key
  private List<String> delWeights;

  /**
   * The value may be {@code null}.
   */
  @Key
  private String lastSyncToken;

  /**
   * The value may be {@code null}.
   */
  @Key
  private List<A1CReading> putA1cs;

  /**
   * The value may be {@code null}.
   */
  @Key
  private List<BloodPressureReading> putBloodPressures;

  /**
   * The value may be {@code null}.
   */
  @Key
  private List<BloodSugarReading> putBloodSugars;

  /**
   * The value may be {@code null}.
   */
  @Key
  private List<MedicationReading> putMedications;

  /**
   * The value may be {@code null}.
   */
  @Key
  private List<WeightReading> putWeights;

  /**
   * The value may be {@code null}.
   */
  @Key
  private JsonMap syncContext;

  /**
   * @return value or {@code null} for none
   */
  public List<String> getDelA1cs() {
    return delA1cs;
  }

  /**
   * @param delA1cs delA1cs or {@code null} for none
   */
  public SynchronizeRequest setDelA1cs(List<String> delA1cs) {
    // The caller's list itself is kept, not a copy, so later changes to it show up in the request.
    // Null leaves delA1cs out of the JSON, while an empty list is sent as [].
    this.delA1cs = delA1cs;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public List<String> getDelBloodPressures() {
    return delBloodPressures;
  }

  /**
   * @param delBloodPressures delBloodPressures or {@code null} for none
   */
  public SynchronizeRequest setDelBloodPressures(List<String> delBloodPressures) {
    // The same rules as delA1cs apply. The list is held by reference, null omits the key, and an
    // empty list goes out as [].
    this.delBloodPressures = delBloodPressures;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public List<String> getDelBloodSugars() {
    return delBloodSugars;
  }

  /**
   * @param delBloodSugars delBloodSugars or {@code null} for none
   */
  public SynchronizeRequest setDelBloodSugars(List<String> delBloodSugars) {
    this.delBloodSugars = delBloodSugars;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public List<String> getDelMedications() {
    return delMedications;
  }

  /**
   * @param delMedications delMedications or {@code null} for none
   */
  public SynchronizeRequest setDelMedications(List<String> delMedications) {
    this.delMedications = delMedications;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public List<String> getDelWeights() {
    return delWeights;
  }

  /**
   * @param delWeights delWeights or {@code null} for none
   */
  public SynchronizeRequest setDelWeights(List<String> delWeights) {
    this.delWeights = delWeights;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getLastSyncToken() {
    return lastSyncToken;
  }

  /**
   * @param lastSyncToken lastSyncToken or {@code null} for none
   */
  public SynchronizeRequest setLastSyncToken(String lastSyncToken) {
    // A null value leaves lastSyncToken out of the JSON entirely, rather than sending an empty
    // string.
    this.lastSyncToken = lastSyncToken;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public List<A1CReading> getPutA1cs() {
    return putA1cs;
  }

  /**
   * @param putA1cs putA1cs or {@code null} for none
   */
  public SynchronizeRequest setPutA1cs(List<A1CReading> putA1cs) {
    // Each reading is serialized with its own @JsonString fields, so its date and lastUpdated go
    // out as quoted numbers. The list is stored by reference.
    this.putA1cs = putA1cs;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public List<BloodPressureReading> getPutBloodPressures() {
    return putBloodPressures;
  }

  /**
   * @param putBloodPressures putBloodPressures or {@code null} for none
   */
  public SynchronizeRequest setPutBloodPressures(List<BloodPressureReading> putBloodPressures) {
    // This is held by reference like the other put lists. An empty list is sent as [], while null
    // drops the key.
    this.putBloodPressures = putBloodPressures;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public List<BloodSugarReading> getPutBloodSugars() {
    return putBloodSugars;
  }

  /**
   * @param putBloodSugars putBloodSugars or {@code null} for none
   */
  public SynchronizeRequest setPutBloodSugars(List<BloodSugarReading> putBloodSugars) {
    this.putBloodSugars = putBloodSugars;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public List<MedicationReading> getPutMedications() {
    return putMedications;
  }

  /**
   * @param putMedications putMedications or {@code null} for none
   */
  public SynchronizeRequest setPutMedications(List<MedicationReading> putMedications) {
    this.putMedications = putMedications;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public List<WeightReading> getPutWeights() {
    return putWeights;
  }

  /**
   * @param putWeights putWeights or {@code null} for none
   */
  public SynchronizeRequest setPutWeights(List<WeightReading> putWeights) {
    this.putWeights = putWeights;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public JsonMap getSyncContext() {
    return syncContext;
  }

  /**
   * @param syncContext syncContext or {@code null} for none
   */
  public SynchronizeRequest setSyncContext(JsonMap syncContext) {
    // JsonMap has no fixed fields, so whatever keys were set on it are written here as a nested
    // JSON object unchanged.
    this.syncContext = syncContext;
    return this;
  }

  @Override
  public SynchronizeRequest set(String fieldName, Object value) {
    // Narrows the return type for chaining. A name that matches no @Key field is stored as an
    // unknown key and serialized alongside the others.
    return (SynchronizeRequest) super.set(fieldName, value);
  }

  @Override
  public SynchronizeRequest clone() {
    // super.clone keeps the runtime class, so the cast holds.
    return (SynchronizeRequest) super.clone();
  }

}
