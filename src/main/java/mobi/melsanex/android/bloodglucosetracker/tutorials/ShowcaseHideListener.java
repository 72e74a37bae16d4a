package mobi.melsanex.android.bloodglucosetracker.tutorials;

import com.github.amlcurran.showcaseview.OnShowcaseEventListener;
import com.github.amlcurran.showcaseview.ShowcaseView;

/**
 * Called when a showcase view is hidden; currently does nothing.
 */
class ShowcaseHideListener implements OnShowcaseEventListener {
	@Override
	public void onShowcaseViewHide(ShowcaseView showcaseView) {

	}
}
