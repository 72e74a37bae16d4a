/*
 * Common base for stored entries. It holds a local id, a timestamp shown as the report column with
 * order 4, a sync id, a last-update time and a JSON string of extra fields. copy() makes a new
 * instance of the concrete type through newInstance and fills it through copyFrom. copyFrom sets
 * the shared fields and then hands the type-specific ones to copyCustomFieldsFrom.
 */
package mobi.melsanex.android.bloodglucosetracker.data.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.google.gson.JsonObject;

import java.util.Date;

import mobi.melsanex.android.bloodglucosetracker.data.html.adapters.HtmlColumn;
import mobi.melsanex.android.bloodglucosetracker.data.html.adapters.Stringifier;
import mobi.melsanex.android.bloodglucosetracker.data.sync.SyncHelper;
import mobi.melsanex.android.bloodglucosetracker.data.sync.SyncableItem;
import mobi.melsanex.android.bloodglucosetracker.data.sync.SyncableItemWithExtraFieldsHelper;

public abstract class BaseEntry<T extends BaseEntry> implements SyncableItem, SyncableItemWithExtraFieldsHelper.WithExtraFields {

    @JsonIgnore
    public Long _id = null;

    @HtmlColumn(title = "Date/Time", converter = Stringifier.DateTime, order = 4)
    public Date date = new Date();
    @JsonIgnore
    public long lastUpdated = System.currentTimeMillis();
    @JsonIgnore
    public String syncId = SyncHelper.generateLocalSyncId();
    /**
     * Starts as the text of an empty JSON object; getBaseObject also reports "{}" when this field
     * has been set to null.
     */
    @JsonIgnore
    public String baseObject = new JsonObject().toString();

    @Override
    @JsonIgnore
    public final Long getLocalId() {
        return _id;
    }

    @Override
    public final void setLocalId(Long id) {
        _id = id;
    }

    @Override
    public final String getSyncId() {
        return syncId;
    }

    public ValidationResult validate() {
        return new ValidationResult();
    }

    @Override
    public final String toJson() {
        return SyncableItemWithExtraFieldsHelper.toJson(this, getClass());
    }

    @Override
    public final void fromJson(String baseObject) {
        SyncableItemWithExtraFieldsHelper.fromJson(baseObject, this, getClass());
    }

    @Override
    public final String getBaseObject() {
        return baseObject == null ? "{}" : baseObject;
    }

    @Override
    public final void setBaseObject(String baseObject) {
        this.baseObject = baseObject;
    }

    @Override
    public final void copyFrom(SyncableItemWithExtraFieldsHelper.WithExtraFields other) {
        BaseEntry<?> otherItem = (BaseEntry<?>) other;
        // If the source has no id, this entry keeps its existing id.
        if (otherItem.getLocalId() != null) {
            _id = otherItem.getLocalId();
        }
        // Makes a new Date, so later changes to one entry's date object don't affect the other
        // entry.
        date = new Date(otherItem.date.getTime());
        syncId = otherItem.getSyncId();
        lastUpdated = otherItem.lastUpdated;
        baseObject = otherItem.baseObject;

        // Expects other to be of the same concrete type T; the cast here is unchecked.
        copyCustomFieldsFrom((T)other);
    }

    public final T copy() {
        T newItem = newInstance();
        newItem.copyFrom(this);
        return newItem;
    }

    public abstract T newInstance();
    abstract protected void copyCustomFieldsFrom(T other);

}
