package mobi.melsanex.android.bloodglucosetracker.input;

import android.os.Parcelable;

import java.text.ParseException;

/**
 * Shared contract for the two concentration input widgets, so callers can swap them.
 */
public interface CommonConcentrationView {
  void setData(double amount);

  /**
   * Saves the view's input state.
   * @return the wrapped state
   */
  Parcelable saveState();

  /**
   * Restores input state previously returned by {@link #saveState()}.
   * @param retained the wrapped state
   */
  void restoreState(Parcelable retained);

  /**
   * Throws ParseException when the text does not parse as a number in the current locale.
   */
  double getEnteredAmount() throws ParseException;
}
