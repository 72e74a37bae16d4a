package mobi.melsanex.bloodglucosetracker.share.share.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

import java.util.List;

/**
 * Model definition for ShareResponse.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the share API.
 * </p>
 *
 */
public final class ShareResponse extends GenericJson {

  /**
   * The value may be {@code null}.
   */
  @Key
  private List<BloodSugarReading> bloodSugarReadings;

  /**
   * @return value or {@code null} for none
   */
  public List<BloodSugarReading> getBloodSugarReadings() {
    // Null when the reply has no bloodSugarReadings key, not an empty list, so callers must check
    // for null before iterating.
    return bloodSugarReadings;
  }

  /**
   * @param bloodSugarReadings bloodSugarReadings or {@code null} for none
   */
  public ShareResponse setBloodSugarReadings(List<BloodSugarReading> bloodSugarReadings) {
    // The list is stored as passed. Changes made to it later show up in what gets serialized.
    this.bloodSugarReadings = bloodSugarReadings;
    return this;
  }

  @Override
  public ShareResponse set(String fieldName, Object value) {
    return (ShareResponse) super.set(fieldName, value);
  }

  @Override
  public ShareResponse clone() {
    return (ShareResponse) super.clone();
  }

}
