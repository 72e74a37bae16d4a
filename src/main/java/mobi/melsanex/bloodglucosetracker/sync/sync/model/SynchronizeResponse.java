package mobi.melsanex.bloodglucosetracker.sync.sync.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.json.JsonString;
import com.google.api.client.util.Key;

import java.util.List;

/**
 * Model definition for SynchronizeResponse.
 *
 * This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the Sync.
 *
 */
public final class SynchronizeResponse extends GenericJson {

  /**
   * The value may be {@code null}.
   */
  @Key
  private Boolean clear;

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
  private Boolean more;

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
  @JsonString
  private Long syncAgain;

  /**
   * The value may be {@code null}.
   */
  @Key
  private String syncToken;

  /**
   * @return value or {@code null} for none
   */
  public Boolean getClear() {
    // The value is null when the response lacks the key. Using it directly in an if then throws
    // NullPointerException, so compare with Boolean.TRUE.
    return clear;
  }

  /**
   * @param clear clear or {@code null} for none
   */
  public SynchronizeResponse setClear(Boolean clear) {
    this.clear = clear;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public List<String> getDelA1cs() {
    // The value is null, not an empty list, when the response lacks the key. Iterating it without
    // a null check throws NullPointerException.
    return delA1cs;
  }

  /**
   * @param delA1cs delA1cs or {@code null} for none
   */
  public SynchronizeResponse setDelA1cs(List<String> delA1cs) {
    this.delA1cs = delA1cs;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public List<String> getDelBloodPressures() {
    // The value is null when the key is absent, as with the other del lists. Check before
    // iterating.
    return delBloodPressures;
  }

  /**
   * @param delBloodPressures delBloodPressures or {@code null} for none
   */
  public SynchronizeResponse setDelBloodPressures(List<String> delBloodPressures) {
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
  public SynchronizeResponse setDelBloodSugars(List<String> delBloodSugars) {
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
  public SynchronizeResponse setDelMedications(List<String> delMedications) {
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
  public SynchronizeResponse setDelWeights(List<String> delWeights) {
    this.delWeights = delWeights;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public Boolean getMore() {
    // This can be true, false or null. An absent key gives null, and unboxing that throws
    // NullPointerException.
    return more;
  }

  /**
   * @param more more or {@code null} for none
   */
  public SynchronizeResponse setMore(Boolean more) {
    this.more = more;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public List<A1CReading> getPutA1cs() {
    // The value is null rather than empty when the key is absent. Each element's date and
    // lastUpdated are parsed from quoted numbers.
    return putA1cs;
  }

  /**
   * @param putA1cs putA1cs or {@code null} for none
   */
  public SynchronizeResponse setPutA1cs(List<A1CReading> putA1cs) {
    this.putA1cs = putA1cs;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public List<BloodPressureReading> getPutBloodPressures() {
    // The value may be null when the key is absent. Guard it before looping.
    return putBloodPressures;
  }

  /**
   * @param putBloodPressures putBloodPressures or {@code null} for none
   */
  public SynchronizeResponse setPutBloodPressures(List<BloodPressureReading> putBloodPressures) {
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
  public SynchronizeResponse setPutBloodSugars(List<BloodSugarReading> putBloodSugars) {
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
  public SynchronizeResponse setPutMedications(List<MedicationReading> putMedications) {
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
  public SynchronizeResponse setPutWeights(List<WeightReading> putWeights) {
    this.putWeights = putWeights;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public Long getSyncAgain() {
    // The server must send this quoted because of @JsonString. For example, "30" is read as 30L. A
    // bare JSON number in this key makes parsing throw instead.
    return syncAgain;
  }

  /**
   * @param syncAgain syncAgain or {@code null} for none
   */
  public SynchronizeResponse setSyncAgain(Long syncAgain) {
    this.syncAgain = syncAgain;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getSyncToken() {
    // The value is null when the response carries no syncToken. Storing it unchecked would replace
    // a previously held token with null.
    return syncToken;
  }

  /**
   * @param syncToken syncToken or {@code null} for none
   */
  public SynchronizeResponse setSyncToken(String syncToken) {
    this.syncToken = syncToken;
    return this;
  }

  @Override
  public SynchronizeResponse set(String fieldName, Object value) {
    // Narrows the return type for chaining. Keys the server sends without a matching @Key field
    // end up as unknown keys reachable through get.
    return (SynchronizeResponse) super.set(fieldName, value);
  }

  @Override
  public SynchronizeResponse clone() {
    // super.clone keeps the runtime class, so the cast holds.
    return (SynchronizeResponse) super.clone();
  }

}
