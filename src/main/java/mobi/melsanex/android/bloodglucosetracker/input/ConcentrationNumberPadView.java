/*
 * Lets the user enter a concentration on an on-screen keypad. Whole-number digits and decimal
 * digits are kept in two lists, and processingDigits decides which list a pressed key extends. The
 * dot key switches to decimals, and clear resets everything. formatValue rebuilds the display from
 * the lists after each change. The double value is read from the lists only by getEnteredAmount,
 * and it is written into them by setData and clear through valueToDigits. Lists, mode, value and
 * label travel in a Parcels-wrapped SavedState, both as instance state and through saveState and
 * restoreState.
 */
package mobi.melsanex.android.bloodglucosetracker.input;

import android.content.Context;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import java.util.ArrayList;

import mobi.melsanex.android.bloodglucosetracker.R;
import mobi.melsanex.android.bloodglucosetracker.prefs.BloodGlucoseTrackerSettings;

import org.parceler.Parcel;
import org.parceler.Parcels;

public class ConcentrationNumberPadView extends RelativeLayout implements CommonConcentrationView {
  TextView concentrationView;
  TextView labelUnit;
  BloodGlucoseTrackerSettings settings;

  /**
   * Does not follow key presses. It holds the last amount that was set, cleared or computed, and
   * it is recomputed from the lists only in getEnteredAmount.
   */
  double value = 0;
  String customLabel = null;
  /**
   * Index i holds the ID of the key for digit i, so setupButtons binds key i to the value i.
   */
  int[] buttons = new int[]{
      R.id.button0, R.id.button1, R.id.button2, R.id.button3, R.id.button4, R.id.button5,
      R.id.button6, R.id.button7, R.id.button8, R.id.button9
  };
  ArrayList<Integer> digits = new ArrayList<Integer>();
  ArrayList<Integer> decimals = new ArrayList<Integer>();
  boolean processingDigits = true;

  public ConcentrationNumberPadView(Context context) {
    super(context);
    init();
  }

  private void init() {
    LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    inflater.inflate(R.layout.fragment_input_concentration_numpad, this);
    settings = new BloodGlucoseTrackerSettings(getContext());
    ButterKnife.inject(this, this);
    setupButtons(this);
  }

  public void setData(double amount) {
    setData(amount, null);
  }

  public void setData(double amount, String customLabel) {
    this.value = amount;
    this.customLabel = customLabel;
    formatUnits();
    // Rebuilds the digit lists from the amount, so the display and getEnteredAmount follow it.
    valueToDigits();
  }

  @Override
  protected Parcelable onSaveInstanceState() {
    super.onSaveInstanceState();
    return saveState();
  }

  @Override
  protected void onRestoreInstanceState(Parcelable state) {
    // The incoming state must be the wrapped SavedState that saveState produced, because
    // restoreState unwraps it and casts it.
    restoreState(state);
    super.onRestoreInstanceState(null);
  }

  public Parcelable saveState() {
    SavedState savedState = new SavedState();
    savedState.value = value;
    savedState.customLabel = customLabel;
    savedState.decimals = decimals;
    savedState.digits = digits;
    savedState.processingDigits = processingDigits;
    return Parcels.wrap(savedState);
  }

  public void restoreState(Parcelable retained) {
    SavedState savedState = (SavedState) Parcels.unwrap(retained);
    value = savedState.value;
    customLabel = savedState.customLabel;
    decimals = savedState.decimals;
    digits = savedState.digits;
    processingDigits = savedState.processingDigits;
    formatUnits();
    formatValue();
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    formatUnits();
  }

  @Parcel
  static public class SavedState {
    Parcelable parentState;
    Double value;
    String customLabel;
    ArrayList<Integer> digits;
    ArrayList<Integer> decimals;
    boolean processingDigits;
  }

  private void setupButtons(View view) {
    for (int i = 0; i < 10; i++) {
      // A final copy of the loop index, so each listener adds its own digit.
      final int val = i;
      view.findViewById(buttons[i]).setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View v) {
          if (processingDigits) {
            digits.add(val);
          } else {
            decimals.add(val);
          }
          formatValue();
        }
      });
    }
    view.findViewById(R.id.buttonDot).setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        // Pressing dot again changes nothing more. The display gains a trailing dot, so 12 shows
        // as "12." until a decimal key is pressed.
        processingDigits = false;
        formatValue();
      }
    });
    view.findViewById(R.id.buttonClear).setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        // valueToDigits with a value of 0 empties both lists, so the display goes back to "0".
        processingDigits = true;
        value = 0;
        valueToDigits();
        formatValue();
      }
    });
  }

  private void formatUnits() {
    labelUnit.setText(customLabel == null ? settings.getConcentrationType().getAbbreviation() : customLabel);
  }

  private void formatValue() {
    StringBuilder newText = new StringBuilder();
    // An empty whole part shows as 0, so pressing dot and then 5 displays "0.5".
    if (digits.size() == 0) {
      newText.append(0);
    } else {
      for (Integer s : digits) {
        newText.append(s);
      }
    }
    if (!processingDigits) {
      newText.append(".");
    }
    if (decimals.size() > 0) {
      for (Integer s : decimals) {
        newText.append(s);
      }
    }
    concentrationView.setText(newText.toString());
  }
  /**
   * Builds the whole part by multiplying by 10 before adding each digit, then adds each decimal as
   * tenths, hundredths and so on; digits [1,2] with decimals [5] give 12.5.
   */
  private void digitsToValue () {
    value = 0;
    for(Integer digit : digits) {
      value *= 10;
      value += digit;
    }
    int shift = 10;
    for(int i=0;i<decimals.size();i++) {
      value += decimals.get(i)/(double)shift;
      shift *= 10;
    }
  }

  private void valueToDigits () {
    digits.clear();
    decimals.clear();
    // A whole amount puts the keypad back in whole-number mode.
    processingDigits = true;
    // Worked in hundredths, so float error can't make a decimal place of 10; 2.3 gives [2], [3,0].
    long hundredths = Math.round(value * 100);
    long integerPortion = hundredths / 100;
    long decimalPortion = hundredths % 100;
    while(integerPortion > 0) {
      digits.add(0,Long.valueOf(integerPortion%10).intValue());
      integerPortion /= 10;
    }
    // Fractions below 0.005 are dropped, so 5.004 becomes digits [5] with no decimals.
    if(decimalPortion >= 1) {
      // At most two decimal places are kept, the last one rounded. For example, 5.25 gives
      // decimals [2,5].
      decimals.add(Long.valueOf(decimalPortion / 10).intValue());
      decimals.add(Long.valueOf(decimalPortion % 10).intValue());
      processingDigits = false;
    }
    formatValue();
  }
    
  /**
   * The result comes from the keypad lists, not from the last amount set, and it overwrites value;
   * with no keys pressed it is 0.
   */
  public double getEnteredAmount() {
    digitsToValue();
    return value;
  }
}
