/*
 * Queue row for DbSyncQueue: an item's sync id, its canonical class name, and whether it was
 * modified or removed.
 */
package mobi.melsanex.android.bloodglucosetracker.data.sync.queue;

public class PendingSyncItem {
    public enum Action {
        MODIFIED, REMOVED
    }

    public Long _id;

    public String syncId;

    public String classType;

    public Action action;


}
