package mobi.melsanex.bloodglucosetracker.sync.sync.model;

import com.google.api.client.json.GenericJson;

/**
 * Model definition for JsonMap.
 *
 * This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the Sync.
 *
 */
public final class JsonMap extends GenericJson {

  @Override
  public JsonMap set(String fieldName, Object value) {
    // There are no @Key fields, so every name set here is stored as an unknown key and serialized
    // as given.
    return (JsonMap) super.set(fieldName, value);
  }

  @Override
  public JsonMap clone() {
    return (JsonMap) super.clone();
  }

}
