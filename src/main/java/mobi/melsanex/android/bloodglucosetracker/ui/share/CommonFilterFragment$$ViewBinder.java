/*
 * Uses ButterKnife to wire CommonFilterFragment's six view fields to the views with matching ids
 * in the inflated form, and clears them again on unbind. findRequiredView fails when an id is
 * absent, so the layout must hold every one of these views, even ones the fragment later hides.
 * The string argument only names the field in that error.
 */
package mobi.melsanex.android.bloodglucosetracker.ui.share;

import android.view.View;

import butterknife.ButterKnife;

import mobi.melsanex.android.bloodglucosetracker.R;

public class CommonFilterFragment$$ViewBinder<T extends CommonFilterFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.dateRange, "field 'dateRangeView'");
    target.dateRangeView = finder.castView(view, R.id.dateRange, "field 'dateRangeView'");
    view = finder.findRequiredView(source, R.id.startDate, "field 'startDateView'");
    target.startDateView = finder.castView(view, R.id.startDate, "field 'startDateView'");
    view = finder.findRequiredView(source, R.id.endDate, "field 'endDateView'");
    target.endDateView = finder.castView(view, R.id.endDate, "field 'endDateView'");
    view = finder.findRequiredView(source, R.id.eventList, "field 'eventList'");
    target.eventList = finder.castView(view, R.id.eventList, "field 'eventList'");
    view = finder.findRequiredView(source, R.id.includeNotes, "field 'includeNotes'");
    target.includeNotes = finder.castView(view, R.id.includeNotes, "field 'includeNotes'");
    view = finder.findRequiredView(source, R.id.includeTags, "field 'includeTags'");
    target.includeTags = finder.castView(view, R.id.includeTags, "field 'includeTags'");
  }

  /**
   * Dropping the references lets the views be collected once the fragment's view is gone, even
   * while the fragment object itself lives on.
   */
  @Override public void unbind(T target) {
    target.dateRangeView = null;
    target.startDateView = null;
    target.endDateView = null;
    target.eventList = null;
    target.includeNotes = null;
    target.includeTags = null;
  }
}
