/*
 * Contract for numeric input widgets: set and read a value, save and restore input as a
 * Parcelable, and override the unit label. getEnteredAmount throws ParseException for text that is
 * not a number.
 */
package mobi.melsanex.android.bloodglucosetracker.ui.input;

import android.os.Parcelable;

import java.text.ParseException;

/**
 * Defines commonly used functionality all inputs should share
 */
public interface CommonNumberInputView {
    void setData(double value);
    void setData(double value, String customLabel);

    double getEnteredAmount() throws ParseException;

    Parcelable saveState();

    void restoreState(Parcelable state);

    void setLabel(String label);
}
