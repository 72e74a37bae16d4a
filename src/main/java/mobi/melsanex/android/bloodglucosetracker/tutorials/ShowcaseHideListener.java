/*
 * Implements all four ShowcaseView listener callbacks with empty bodies, so an instance can be
 * passed wherever the library needs a listener without reacting to show, hide or blocked touches.
 */
package mobi.melsanex.android.bloodglucosetracker.tutorials;

import android.view.MotionEvent;

import com.github.amlcurran.showcaseview.OnShowcaseEventListener;
import com.github.amlcurran.showcaseview.ShowcaseView;

class ShowcaseHideListener implements OnShowcaseEventListener {
	@Override
	public void onShowcaseViewHide(ShowcaseView showcaseView) {

	}

	@Override
	public void onShowcaseViewDidHide(ShowcaseView showcaseView) {

	}

	@Override
	public void onShowcaseViewShow(ShowcaseView showcaseView) {

	}

	@Override
	public void onShowcaseViewTouchBlocked(MotionEvent motionEvent) {

	}
}
