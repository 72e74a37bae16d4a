/*
 * Declares an empty public class with no fields or methods of its own.
 */
package mobi.melsanex.sync;

public class SyncableItemCollectionDiff {

}
