/*
 * Declares a public interface with no methods, so any class can implement it.
 */
package mobi.melsanex.sync;

public interface SyncableItemRepository {

}
