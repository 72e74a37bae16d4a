package mobi.melsanex.sync;

/**
 * Syncable item should not change once instantiated
 * Syncable item should provide a guaranteed unique id, which means
 * using a local scope you should control generation.
 *
 */
public interface SyncableItem {

}
