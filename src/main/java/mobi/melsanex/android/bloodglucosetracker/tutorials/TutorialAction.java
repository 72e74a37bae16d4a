/*
 * Holds a label of type L; DO_NOTHING is a shared instance with a null label.
 */
package mobi.melsanex.android.bloodglucosetracker.tutorials;

public abstract class TutorialAction<L> {

	final L label;

	public TutorialAction(L label) {
		this.label = label;
	}

	public static TutorialAction DO_NOTHING = new TutorialAction(null) {

	};
}
