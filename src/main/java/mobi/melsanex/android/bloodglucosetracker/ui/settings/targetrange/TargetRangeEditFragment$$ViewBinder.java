/*
 * Finds the eventRangeInput view in the given source, casts it and assigns it to the edit
 * fragment's eventRangeView field. unbind sets that field back to null.
 */
package mobi.melsanex.android.bloodglucosetracker.ui.settings.targetrange;

import android.view.View;

import butterknife.ButterKnife;

import mobi.melsanex.android.bloodglucosetracker.R;

// Generated code from Butter Knife. Do not modify!
public class TargetRangeEditFragment$$ViewBinder<T extends mobi.melsanex.android.bloodglucosetracker.ui.settings.targetrange.TargetRangeEditFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, naming the quoted field, when the source has no view with this id.
    view = finder.findRequiredView(source, R.id.eventRangeInput, "field 'eventRangeView'");
    target.eventRangeView = finder.castView(view, R.id.eventRangeInput, "field 'eventRangeView'");
  }

  @Override public void unbind(T target) {
    target.eventRangeView = null;
  }
}
