package mobi.melsanex.android.bloodglucosetracker.data.sync;

/**
 * An item stored locally under a local id and synced across devices under its sync id, in its
 * JSON form.
 */
public interface SyncableItem {

    Long getLocalId();

    /**
     * Long rather than long, so the local id can be null.
     */
    void setLocalId(Long id);

    String getSyncId();

    String toJson();

    void fromJson(String json);
}
