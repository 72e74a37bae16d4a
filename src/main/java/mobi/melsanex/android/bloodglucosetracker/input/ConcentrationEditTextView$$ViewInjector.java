/*
 * Binds ConcentrationEditTextView's unit label and amount field by resource ID from the given
 * source, and fails if either view is absent. reset sets both fields back to null.
 */
package mobi.melsanex.android.bloodglucosetracker.input;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import mobi.melsanex.android.bloodglucosetracker.R;

public class ConcentrationEditTextView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ConcentrationEditTextView target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.labelUnit, "field 'labelUnit'");
    target.labelUnit = (TextView)view;
    view = finder.findRequiredView(source, R.id.concentration, "field 'concentrationView'");
    target.concentrationView = (EditText)view;
  }

  public static void reset(ConcentrationEditTextView target) {
    target.labelUnit = null;
    target.concentrationView = null;
  }
}
