/*
 * A single enum instance forwards events to the current tutorial iterator when one is set, and
 * moveToNext hides the current ShowcaseView. The Activity and view are held only through weak
 * references, so they can be garbage collected while still referenced here.
 */
package mobi.melsanex.android.bloodglucosetracker.tutorials;

import android.app.Activity;

import com.github.amlcurran.showcaseview.ShowcaseView;

import java.lang.ref.WeakReference;

public enum TutorialCoordinator {
	SINGLETON;

	private Tutorial.Iterator tutorial;
	private WeakReference<Activity> activityRef = new WeakReference<>(null);
	private WeakReference<ShowcaseView> currentView = new WeakReference<>(null);

	public void eventEncountered(Object event) {
		if (tutorial != null) {
			tutorial.encounteredEvent(event);
		}
	}


	public synchronized void moveToNext() {
		ShowcaseView showcaseView = currentView.get();
		if (showcaseView != null) {
			showcaseView.hide();
		}
	}
}
