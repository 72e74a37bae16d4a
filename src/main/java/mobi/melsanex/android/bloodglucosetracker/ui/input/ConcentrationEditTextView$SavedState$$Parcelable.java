/*
 * Lets ConcentrationEditTextView.SavedState travel through a Bundle by wrapping it as a Parcelable
 * for Parceler. writeToParcel puts a marker int, -1 for a null state or 1 otherwise, and then the
 * input string. The Parcel constructor, called by CREATOR, checks the marker and builds a fresh
 * SavedState only when the marker is not -1. getParcel hands the wrapped object back to
 * Parcels.unwrap.
 */
package mobi.melsanex.android.bloodglucosetracker.ui.input;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;

public class ConcentrationEditTextView$SavedState$$Parcelable
    implements Parcelable, ParcelWrapper<ConcentrationEditTextView.SavedState> {

  private ConcentrationEditTextView.SavedState savedState;

  public ConcentrationEditTextView$SavedState$$Parcelable(ConcentrationEditTextView.SavedState state) {
    savedState = state;
  }

  @SuppressWarnings("unused")
  public ConcentrationEditTextView$SavedState$$Parcelable(Parcel parcel) {
    // Reads mirror writeToParcel's order, marker first and string second. A null state writes only
    // -1, so nothing further is read for it.
    savedState = parcel.readInt() == -1 ? null : readSavedState(parcel);
  }

  @SuppressWarnings("unused")
  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    if (savedState == null) {
      parcel.writeInt(-1);
    } else {
      parcel.writeInt(1);
      writeSavedState(savedState, parcel, flags);
    }
  }

  @SuppressWarnings("unused")
  private ConcentrationEditTextView.SavedState readSavedState(Parcel parcel) {
    ConcentrationEditTextView.SavedState state = new ConcentrationEditTextView.SavedState();
    // A null input was written as a null string and reads back as null, so an empty-versus-null
    // distinction survives the round trip.
    state.input = ((String)parcel.readString());
    return state;
  }

  @SuppressWarnings("unused")
  private void writeSavedState(ConcentrationEditTextView.SavedState state, Parcel parcel, int flags) {
    parcel.writeString(state.input);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @SuppressWarnings("unused")
  @Override
  public ConcentrationEditTextView.SavedState getParcel() {
    return savedState;
  }

  @SuppressWarnings("unused")
  public static final Creator$$6 CREATOR = new Creator$$6();

  public static final class Creator$$6 implements Parcelable.Creator<ConcentrationEditTextView$SavedState$$Parcelable> {
    public Creator$$6() {
      super();
    }

    @SuppressWarnings({ "unchecked" })
    @Override
    public ConcentrationEditTextView$SavedState$$Parcelable createFromParcel(Parcel parcel) {
      return new ConcentrationEditTextView$SavedState$$Parcelable(parcel);
    }

    @Override
    public ConcentrationEditTextView$SavedState$$Parcelable[] newArray(int size) {
      return new ConcentrationEditTextView$SavedState$$Parcelable[size];
    }
  }
}
