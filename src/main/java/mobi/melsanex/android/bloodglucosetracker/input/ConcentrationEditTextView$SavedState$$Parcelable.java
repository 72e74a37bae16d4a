/*
 * Carries ConcentrationEditTextView.SavedState through a Parcel, and the input string is its only
 * content. writeToParcel writes that string and the Parcel constructor reads it back into a new
 * SavedState, so any field added later must be written and read in the same order. CREATOR lets
 * the platform rebuild the wrapper, and getParcel returns the wrapped state.
 */
package mobi.melsanex.android.bloodglucosetracker.input;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;

public class ConcentrationEditTextView$SavedState$$Parcelable implements Parcelable, ParcelWrapper<ConcentrationEditTextView.SavedState> {

  private ConcentrationEditTextView.SavedState savedState;

  public final static Parcelable.Creator CREATOR = new Creator();

  public ConcentrationEditTextView$SavedState$$Parcelable(Parcel parcel) {
    savedState = new ConcentrationEditTextView.SavedState();
    savedState.input = parcel.readString();
  }

  public ConcentrationEditTextView$SavedState$$Parcelable(ConcentrationEditTextView.SavedState savedState) {
    this.savedState = savedState;
  }

  public void writeToParcel(Parcel parcel, int flags) {
    parcel.writeString(savedState.input);
  }

  public int describeContents() {
    return 0;
  }

  public ConcentrationEditTextView.SavedState getParcel() {
    return savedState;
  }

  private static final class Creator implements Parcelable.Creator<ConcentrationEditTextView$SavedState$$Parcelable> {

    public ConcentrationEditTextView$SavedState$$Parcelable createFromParcel(Parcel parcel) {
      return new ConcentrationEditTextView$SavedState$$Parcelable(parcel);
    }

    public ConcentrationEditTextView$SavedState$$Parcelable[] newArray(int size) {
      return new ConcentrationEditTextView$SavedState$$Parcelable[size];
    }
  }
}
