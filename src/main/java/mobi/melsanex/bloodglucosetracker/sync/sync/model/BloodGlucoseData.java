/*
 * Holds blood glucose values as a generic JSON field map, narrowing the inherited return types to
 * this class.
 */
package mobi.melsanex.bloodglucosetracker.sync.sync.model;

import com.google.api.client.json.GenericJson;

/**
 * Clients may freely modify/replace this public data.
 */
public final class BloodGlucoseData extends GenericJson {

    /**
     * Returning this subclass lets chained set calls keep the BloodGlucoseData type.
     */
    @Override
    public BloodGlucoseData set(String fieldName, Object value) {
        return (BloodGlucoseData) super.set(fieldName, value);
    }

    @Override
    public BloodGlucoseData clone() {
        return (BloodGlucoseData) super.clone();
    }

}
