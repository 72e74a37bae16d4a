/*
 * Exposes an item's tags as a collection of strings.
 */
package mobi.melsanex.android.bloodglucosetracker.data.models;

import java.util.Collection;

public interface Taggable {
    public Collection<String> getTags();
}
