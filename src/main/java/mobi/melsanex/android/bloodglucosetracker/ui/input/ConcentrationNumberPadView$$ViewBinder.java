/*
 * Binds the pad's concentration display and unit label TextViews from the inflated layout into the
 * target's fields through ButterKnife. Binding fails if either id is missing, and unbinding clears
 * both fields again.
 */
package mobi.melsanex.android.bloodglucosetracker.ui.input;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import mobi.melsanex.android.bloodglucosetracker.R;

public class ConcentrationNumberPadView$$ViewBinder<T extends ConcentrationNumberPadView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.concentrationView = finder.castView((View) finder.findRequiredView(source, R.id.concentration, "field 'concentrationView'"), R.id.concentration, "field 'concentrationView'");
    target.labelUnit = finder.castView((View) finder.findRequiredView(source, R.id.labelUnit, "field 'labelUnit'"), R.id.labelUnit, "field 'labelUnit'");
  }

  /**
   * Drops both view references so the target no longer holds them after unbinding.
   */
  @Override public void unbind(T target) {
    target.concentrationView = null;
    target.labelUnit = null;
  }
}
