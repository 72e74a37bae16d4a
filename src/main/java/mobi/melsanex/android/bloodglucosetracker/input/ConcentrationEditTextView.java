/*
 * Shows a concentration amount in an editable text field next to a unit label. The layout is
 * inflated into the view and its two children are bound before settings are read, so setData and
 * formatUnit can use them from construction on. The label is the custom text passed to setData if
 * there is one, otherwise the concentration type's abbreviation from settings, and it is refreshed
 * on attach. Amounts are shown and parsed with the default locale's number format.
 */
package mobi.melsanex.android.bloodglucosetracker.input;

import android.content.Context;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import java.text.NumberFormat;
import java.text.ParseException;

import mobi.melsanex.android.bloodglucosetracker.R;
import mobi.melsanex.android.bloodglucosetracker.prefs.BloodGlucoseTrackerSettings;

import org.parceler.Parcel;
import org.parceler.Parcels;

public class ConcentrationEditTextView extends LinearLayout implements CommonConcentrationView {
  TextView labelUnit;
  EditText concentrationView;

  BloodGlucoseTrackerSettings settings;
  /**
   * Display and parsing use the same locale format, so text written by setData reads back
   * correctly; with a comma as decimal mark, 5.5 shows as "5,5".
   */
  NumberFormat numberFormat = NumberFormat.getNumberInstance();
  private String customLabel;

	public ConcentrationEditTextView(Context context) {
		super(context);
		init();
	}


	private void init() {
    customLabel = null;
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.fragment_input_concentration_edit_text, this);
		ButterKnife.inject(this,this);

    settings = new BloodGlucoseTrackerSettings(getContext());
	}

  @Override
  public void setData(double amount) {
    setData(amount, null);
  }

  public void setData(double amount, String customLabel) {
    // Zero or negative amounts leave the field unchanged rather than showing them.
    this.customLabel = customLabel;
    formatUnit();
    if(amount > 0) {
      concentrationView.setText(numberFormat.format(amount));
    }
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    formatUnit();
  }

  @Parcel
  public static class SavedState {
    String input;
  }

  public Parcelable saveState() {
    SavedState savedState = new SavedState();
    savedState.input = concentrationView.getText().toString();
    return Parcels.wrap(savedState);
  }

  public void restoreState(Parcelable retained) {
    SavedState savedState = (SavedState) Parcels.unwrap(retained);
    concentrationView.setText(savedState.input);
  }

  public double getEnteredAmount() throws ParseException {
    // Empty text, or text that does not start with a number, throws ParseException; parse reads
    // only a leading number, so "5.5abc" gives 5.5.
    return numberFormat.parse(concentrationView.getText().toString()).doubleValue();
  }

  private void formatUnit() {
    labelUnit.setText(customLabel == null ? settings.getConcentrationType().getAbbreviation() : customLabel);
  }
}
