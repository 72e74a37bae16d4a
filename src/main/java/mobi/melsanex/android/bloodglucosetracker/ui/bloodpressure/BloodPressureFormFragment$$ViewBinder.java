/*
 * Binds the blood pressure form fragment's view fields to views in its inflated layout, and clears
 * them again. bind looks up each id in source through the finder and casts the result to the
 * field's type. findRequiredView fails when a view is missing, so the layout must contain every id
 * used here. unbind sets each field back to null.
 */
package mobi.melsanex.android.bloodglucosetracker.ui.bloodpressure;

import android.view.View;

import butterknife.ButterKnife;

import mobi.melsanex.android.R;

public class BloodPressureFormFragment$$ViewBinder<T extends mobi.melsanex.android.bloodglucosetracker.ui.bloodpressure.BloodPressureFormFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field takes two steps: find the view by id, then cast it. The description string only
   * names the field in the finder's error message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // These two ids come from the mobi.melsanex.android R class, while the rest come from the
    // app's own R class.
    view = finder.findRequiredView(source, R.id.date, "field 'dateView'");
    target.dateView = finder.castView(view, R.id.date, "field 'dateView'");
    view = finder.findRequiredView(source, R.id.time, "field 'timeView'");
    target.timeView = finder.castView(view, R.id.time, "field 'timeView'");
    view = finder.findRequiredView(source, mobi.melsanex.android.bloodglucosetracker.R.id.notes, "field 'notesView'");
    target.notesView = finder.castView(view, mobi.melsanex.android.bloodglucosetracker.R.id.notes, "field 'notesView'");
    view = finder.findRequiredView(source, mobi.melsanex.android.bloodglucosetracker.R.id.tags, "field 'tagsView'");
    // tagsView is declared as a plain View, so it is stored without a cast.
    target.tagsView = view;
    view = finder.findRequiredView(source, mobi.melsanex.android.bloodglucosetracker.R.id.weight, "field 'systolicView'");
    target.systolicView = finder.castView(view, mobi.melsanex.android.bloodglucosetracker.R.id.weight, "field 'systolicView'");
    view = finder.findRequiredView(source, mobi.melsanex.android.bloodglucosetracker.R.id.diastolic, "field 'diastolicView'");
    target.diastolicView = finder.castView(view, mobi.melsanex.android.bloodglucosetracker.R.id.diastolic, "field 'diastolicView'");
    view = finder.findRequiredView(source, mobi.melsanex.android.bloodglucosetracker.R.id.measuredArm, "field 'measuredArmSpinner'");
    target.measuredArmSpinner = finder.castView(view, mobi.melsanex.android.bloodglucosetracker.R.id.measuredArm, "field 'measuredArmSpinner'");
  }

  /**
   * Nulls the same seven fields that bind sets, so the fragment holds no views after unbinding.
   */
  @Override public void unbind(T target) {
    target.dateView = null;
    target.timeView = null;
    target.notesView = null;
    target.tagsView = null;
    target.systolicView = null;
    target.diastolicView = null;
    target.measuredArmSpinner = null;
  }
}
