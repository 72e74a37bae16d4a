/*
 * Finds the defaultRangeInput view in the given source, casts it and assigns it to the settings
 * fragment's defaultRangeInput field. unbind sets that field back to null so the fragment no
 * longer holds the view.
 */
package mobi.melsanex.android.bloodglucosetracker.ui.settings.targetrange;

import android.view.View;

import butterknife.ButterKnife;

import mobi.melsanex.android.bloodglucosetracker.R;

// Generated code from Butter Knife. Do not modify!
public class TargetRangeSettingsFragment$$ViewBinder<T extends mobi.melsanex.android.bloodglucosetracker.ui.settings.targetrange.TargetRangeSettingsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Fails, naming the quoted field, if the layout has no view with this id.
    view = finder.findRequiredView(source, R.id.defaultRangeInput, "field 'defaultRangeInput'");
    target.defaultRangeInput = finder.castView(view, R.id.defaultRangeInput, "field 'defaultRangeInput'");
  }

  @Override public void unbind(T target) {
    target.defaultRangeInput = null;
  }
}
