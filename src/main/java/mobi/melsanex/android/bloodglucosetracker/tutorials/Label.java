/*
 * Fixed set of label values for the tutorials package, kept in declaration order.
 */
package mobi.melsanex.android.bloodglucosetracker.tutorials;

public enum Label {
	OpenNav,
	OpenMenu,
	NavStatistics,
	NavHistory,
	NavA1c,
	NavNotepad,
	AddEntry,
	ShareReport
}
