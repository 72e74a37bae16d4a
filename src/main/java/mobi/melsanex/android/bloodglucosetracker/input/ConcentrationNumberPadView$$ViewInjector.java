/*
 * Binds ConcentrationNumberPadView's amount display and unit label by resource ID from the given
 * source, and fails if either view is absent. reset sets both fields back to null.
 */
package mobi.melsanex.android.bloodglucosetracker.input;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import mobi.melsanex.android.bloodglucosetracker.R;

public class ConcentrationNumberPadView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ConcentrationNumberPadView target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.concentration, "field 'concentrationView'");
    target.concentrationView = (TextView)view;
    view = finder.findRequiredView(source, R.id.labelUnit, "field 'labelUnit'");
    target.labelUnit = (TextView)view;
  }

  public static void reset(ConcentrationNumberPadView target) {
    target.concentrationView = null;
    target.labelUnit = null;
  }
}
