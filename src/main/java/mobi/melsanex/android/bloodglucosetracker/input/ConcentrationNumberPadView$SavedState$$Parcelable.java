/*
 * Flattens ConcentrationNumberPadView.SavedState into a Parcel and rebuilds it. writeToParcel
 * writes decimals, customLabel, parentState, processingDigits, value and digits, and the Parcel
 * constructor reads them back in that same order, so a change on one side must be matched on the
 * other. Null is kept apart from empty: each list is written as its size, or -1 for null. Each
 * Integer element and the Double value are preceded by a marker, 1 for present and -1 for null.
 */
package mobi.melsanex.android.bloodglucosetracker.input;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.parceler.ParcelWrapper;

public class ConcentrationNumberPadView$SavedState$$Parcelable implements Parcelable, ParcelWrapper<ConcentrationNumberPadView.SavedState> {

  private ConcentrationNumberPadView.SavedState savedState;

  public final static Parcelable.Creator CREATOR = new Creator();

  public ConcentrationNumberPadView$SavedState$$Parcelable(Parcel parcel) {
    savedState = new ConcentrationNumberPadView.SavedState();
    // For example, decimals [2,5] is stored as 2, 1, 2, 1, 5: the size, then a marker and a value
    // for each element.
    ArrayList<Integer> savedState_SavedState_decimals;
    int decimalsSize = parcel.readInt();
    if (decimalsSize < 0) {
      savedState_SavedState_decimals = null;
    } else {
      savedState_SavedState_decimals = new ArrayList<Integer>();
      for (int i = 0; i < decimalsSize; i++) {
        Integer savedState_SavedState_decimals_$;
        int decimalPresent = parcel.readInt();
        if (decimalPresent < 0) {
          savedState_SavedState_decimals_$ = null;
        } else {
          savedState_SavedState_decimals_$ = parcel.readInt();
        }
        savedState_SavedState_decimals.add(savedState_SavedState_decimals_$);
      }
    }
    savedState.decimals = savedState_SavedState_decimals;
    savedState.customLabel = parcel.readString();
    savedState.parentState = parcel.readParcelable(ConcentrationNumberPadView$SavedState$$Parcelable.class.getClassLoader());
    // The flag is written as 1 for true and 0 for false, so any value other than 1 reads as false.
    savedState.processingDigits = parcel.readInt() == 1;
    Double savedState_SavedState_value;
    // A null value is stored as -1 with no double after it. A value that is set is stored as 1
    // followed by the double, so 5.25 becomes 1, 5.25.
    int valuePresent = parcel.readInt();
    if (valuePresent < 0) {
      savedState_SavedState_value = null;
    } else {
      savedState_SavedState_value = parcel.readDouble();
    }
    savedState.value = savedState_SavedState_value;
    ArrayList<Integer> savedState_SavedState_digits;
    int digitsSize = parcel.readInt();
    if (digitsSize < 0) {
      savedState_SavedState_digits = null;
    } else {
      savedState_SavedState_digits = new ArrayList<Integer>();
      for (int i = 0; i < digitsSize; i++) {
        Integer savedState_SavedState_digits_$;
        int digitPresent = parcel.readInt();
        if (digitPresent < 0) {
          savedState_SavedState_digits_$ = null;
        } else {
          savedState_SavedState_digits_$ = parcel.readInt();
        }
        savedState_SavedState_digits.add(savedState_SavedState_digits_$);
      }
    }
    savedState.digits = savedState_SavedState_digits;
  }

  public ConcentrationNumberPadView$SavedState$$Parcelable(ConcentrationNumberPadView.SavedState savedState) {
    this.savedState = savedState;
  }

  public void writeToParcel(Parcel parcel, int flags) {
    // -1 marks a null list, unlike an empty list, which writes size 0 and no elements.
    if (savedState.decimals == null) {
      parcel.writeInt(-1);
    } else {
      parcel.writeInt(savedState.decimals.size());
      for (Integer savedState_SavedState_decimals_$ : savedState.decimals) {
        if (savedState_SavedState_decimals_$ == null) {
          parcel.writeInt(-1);
        } else {
          parcel.writeInt(1);
          parcel.writeInt(savedState_SavedState_decimals_$);
        }
      }
    }
    parcel.writeString(savedState.customLabel);
    parcel.writeParcelable(savedState.parentState, flags);
    parcel.writeInt(savedState.processingDigits ? 1 : 0);
    if (savedState.value == null) {
      parcel.writeInt(-1);
    } else {
      parcel.writeInt(1);
      parcel.writeDouble(savedState.value);
    }
    if (savedState.digits == null) {
      parcel.writeInt(-1);
    } else {
      parcel.writeInt(savedState.digits.size());
      for (Integer savedState_SavedState_digits_$ : savedState.digits) {
        if (savedState_SavedState_digits_$ == null) {
          parcel.writeInt(-1);
        } else {
          parcel.writeInt(1);
          parcel.writeInt(savedState_SavedState_digits_$);
        }
      }
    }
  }

  public int describeContents() {
    return 0;
  }

  public ConcentrationNumberPadView.SavedState getParcel() {
    return savedState;
  }

  /**
   * Rebuilds the wrapper from a Parcel and sizes arrays of it. CREATOR exposes it as the static
   * field that the Parcelable contract looks up.
   */
  private static final class Creator implements Parcelable.Creator<ConcentrationNumberPadView$SavedState$$Parcelable> {

    public ConcentrationNumberPadView$SavedState$$Parcelable createFromParcel(Parcel parcel) {
      return new ConcentrationNumberPadView$SavedState$$Parcelable(parcel);
    }

    public ConcentrationNumberPadView$SavedState$$Parcelable[] newArray(int size) {
      return new ConcentrationNumberPadView$SavedState$$Parcelable[size];
    }
  }
}
