/*
 * Binds SmartAveragesFragment's pager and page indicator from its root view and clears them again.
 */
package mobi.melsanex.android.bloodglucosetracker.ui.analytics;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.viewpagerindicator.CirclePageIndicator;

import mobi.melsanex.android.bloodglucosetracker.R;

public class SmartAveragesFragment$$ViewBinder<T extends SmartAveragesFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Both views are required. A layout without averagesViewFlipper or indicator fails at bind.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.averagesViewFlipper, "field 'averagesViewFlipper'");
    target.averagesViewFlipper = finder.castView(view, R.id.averagesViewFlipper, "field 'averagesViewFlipper'");
    view = finder.findRequiredView(source, R.id.indicator, "field 'indicator'");
    target.indicator = finder.castView(view, R.id.indicator, "field 'indicator'");
  }

  /**
   * Nulls the same two fields that bind set.
   */
  @Override public void unbind(T target) {
    target.averagesViewFlipper = null;
    target.indicator = null;
  }
}
