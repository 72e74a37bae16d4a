/*
 * Event values for the tutorials package; NavOpen is the only constant.
 */
package mobi.melsanex.android.bloodglucosetracker.tutorials;

public enum TutEvent {
	NavOpen
}
