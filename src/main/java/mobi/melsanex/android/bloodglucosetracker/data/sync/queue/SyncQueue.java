package mobi.melsanex.android.bloodglucosetracker.data.sync.queue;

import java.util.Collection;
import java.util.List;

import mobi.melsanex.android.bloodglucosetracker.data.sync.SyncableItem;

public interface SyncQueue {

    /**
     * Store syncable items to be sent to the server next sync
     *
     * @param items Items that have been added or changed locally
     */
    void modified(List<SyncableItem> items);

    /**
     * Store syncable items to delete when sending to the server
     *
     * @param items Items that have been removed locally
     */
    void removed(List<SyncableItem> items);

    <T extends SyncableItem> List<T> getModified(Class<T> type);

    /**
     * Returns List of item ids that were deleted locally
     */
    <T extends SyncableItem> List<String> getRemoved(Class<T> type);

    /**
     * Returns true if there are items we have not sent to the server yet
     */
    boolean hasItems();

    /**
     * Mark a collection of items complete.
     */
    void markComplete(Collection<String> syncIds);

    /**
     * Removes all items from the queue.
     */
    void clear();
}
