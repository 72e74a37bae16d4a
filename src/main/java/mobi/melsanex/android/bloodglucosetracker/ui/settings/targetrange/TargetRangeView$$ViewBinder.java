/*
 * Finds the two number fields and the two unit labels of the range input in the source by their
 * ids. It casts each one to its field's type and assigns it to the target. Each lookup fails,
 * naming the quoted field, if the id is absent from the inflated layout. unbind sets all four
 * fields back to null so the target no longer holds those views.
 */
package mobi.melsanex.android.bloodglucosetracker.ui.settings.targetrange;

import android.view.View;

import butterknife.ButterKnife;

import mobi.melsanex.android.bloodglucosetracker.R;

// Generated code from Butter Knife. Do not modify!
public class TargetRangeView$$ViewBinder<T extends mobi.melsanex.android.bloodglucosetracker.ui.settings.targetrange.TargetRangeView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rangeMin, "field 'minView'");
    target.minView = finder.castView(view, R.id.rangeMin, "field 'minView'");
    view = finder.findRequiredView(source, R.id.rangeMax, "field 'maxView'");
    target.maxView = finder.castView(view, R.id.rangeMax, "field 'maxView'");
    view = finder.findRequiredView(source, R.id.rangeMeasurementMin, "field 'minMeasurementLabel'");
    target.minMeasurementLabel = finder.castView(view, R.id.rangeMeasurementMin, "field 'minMeasurementLabel'");
    view = finder.findRequiredView(source, R.id.rangeMeasurementMax, "field 'maxMeasurementLabel'");
    target.maxMeasurementLabel = finder.castView(view, R.id.rangeMeasurementMax, "field 'maxMeasurementLabel'");
  }

  /**
   * Clears the same four fields that bind set.
   */
  @Override public void unbind(T target) {
    target.minView = null;
    target.maxView = null;
    target.minMeasurementLabel = null;
    target.maxMeasurementLabel = null;
  }
}
