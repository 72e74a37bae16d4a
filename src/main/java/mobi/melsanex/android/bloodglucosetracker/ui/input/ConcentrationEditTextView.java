/*
 * Decimal input box paired with a unit label. init inflates the layout into this view, binds
 * labelUnit and concentrationView, and creates settings. The label is filled when the view
 * attaches to a window or setLabel is called: the custom label if one is set, otherwise the
 * abbreviation of the concentration type from settings. Numbers are shown and parsed with the
 * default-locale NumberFormat. saveState and restoreState carry the raw text through a
 * Parceler-wrapped SavedState.
 */
package mobi.melsanex.android.bloodglucosetracker.ui.input;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import java.text.NumberFormat;
import java.text.ParseException;

import mobi.melsanex.android.bloodglucosetracker.R;
import mobi.melsanex.android.bloodglucosetracker.prefs.BgtSettings;

import org.parceler.Parcels;

/**
 * Concentration Editor for decimal entries
 * Unit label follows the user's concentration type setting
 */
public class ConcentrationEditTextView extends LinearLayout implements CommonNumberInputView {

    TextView labelUnit;
    EditText concentrationView;
    /**
     * Formatting depends on the locale. In a locale with a comma decimal separator, 5.5 shows as
     * "5,5", and parsing reads "5,5" back as 5.5.
     */
    NumberFormat numberFormat = NumberFormat.getNumberInstance();
    BgtSettings settings;

    private String customLabel;

    public ConcentrationEditTextView(Context context) {
        super(context);
        init();
    }

    public ConcentrationEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        customLabel = null;
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.fragment_input_concentration_edit_text, this);
        // Binding must follow inflation, since the bound views only exist once the layout is
        // inflated into this view.
        ButterKnife.bind(this, this);

        settings = new BgtSettings(getContext());
    }

    @Override
    public void setData(double value) {
        setData(value, null);
    }

    @Override
    public void setData(double value, String customLabel) {
        // Values of zero or below leave the field unchanged, so it keeps its earlier text or stays
        // empty.
        if (value > 0) {concentrationView.setText(numberFormat.format(value)); }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Refreshing on every attach picks up the concentration type setting current at that
        // moment.
        formatUnit();
    }

    @Override
    public Parcelable saveState() {
        SavedState state = new SavedState();
        state.input = concentrationView.getText().toString();
        return Parcels.wrap(state);
    }

    @Override
    public void restoreState(Parcelable state) {
        // The state must come from saveState, since unwrap expects the SavedState wrapper built
        // there.
        SavedState unwrappedState = Parcels.unwrap(state);
        concentrationView.setText(unwrappedState.input);
    }

    @Override
    public double getEnteredAmount() throws ParseException {
        // parse reads a leading number and ignores anything after it, so "5.5 mg" gives 5.5. Empty
        // or non-numeric text throws ParseException.
        return numberFormat.parse(concentrationView.getText().toString()).doubleValue();
    }

    @Override
    public void setLabel(String label) {
        this.customLabel = label;
        formatUnit();
    }

    public static class SavedState {
        String input;
    }

    private void formatUnit() {
        // A custom label, once set, overrides the setting until setLabel is called with null.
        labelUnit.setText(customLabel != null ? customLabel : settings.getConcentrationType().getAbbreviation());
    }
}
