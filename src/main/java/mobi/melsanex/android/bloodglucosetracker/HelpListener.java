/*
 * Declares an empty interface with no methods for types to implement.
 */
package mobi.melsanex.android.bloodglucosetracker;

public interface HelpListener {
}
