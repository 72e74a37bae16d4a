/*
 * Flattens the number pad's SavedState into a Parcel and rebuilds it, so the typed digits, decimal
 * mode, label and value survive instance-state saving. writeToParcel and the Parcel constructor
 * mirror each other. A leading -1 or 1 marks a null or present state, then the helper pair writes
 * and reads the fields in one fixed order: decimals, digits, mode flag, label, value, parent
 * state. Both lists use a size prefix with a flag before each item. CREATOR rebuilds the wrapper
 * through the Parcel constructor, and getParcel hands back the wrapped state.
 */
package mobi.melsanex.android.bloodglucosetracker.ui.input;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.parceler.ParcelWrapper;

public class ConcentrationNumberPadView$SavedState$$Parcelable implements Parcelable, ParcelWrapper<mobi.melsanex.android.bloodglucosetracker.ui.input.ConcentrationNumberPadView.SavedState> {

  private mobi.melsanex.android.bloodglucosetracker.ui.input.ConcentrationNumberPadView.SavedState savedState;

  /**
   * Android looks up this static CREATOR field by name to rebuild the wrapper from a Parcel.
   */
  public static final Creator$$7 CREATOR = new Creator$$7();

  public ConcentrationNumberPadView$SavedState$$Parcelable(Parcel parcel) {
    // The marker read here is the -1 or 1 written first by writeToParcel; -1 yields a null state.
    savedState = parcel.readInt() == -1 ?
        null : readmobi_melsanex_android_bloodglucosetracker_ui_input_ConcentrationNumberPadView$SavedState(parcel);
  }

  public ConcentrationNumberPadView$SavedState$$Parcelable(mobi.melsanex.android.bloodglucosetracker.ui.input.ConcentrationNumberPadView.SavedState savedState) {
    this.savedState = savedState;
  }

  @Override public void writeToParcel(Parcel parcel, int flags) {
    if (savedState == null) {
      parcel.writeInt(-1);
    } else {
      parcel.writeInt(1);
      writemobi_melsanex_android_bloodglucosetracker_ui_input_ConcentrationNumberPadView$SavedState(savedState, parcel, flags);
    }
  }

  @Override public int describeContents() {
    return 0;
  }

  private mobi.melsanex.android.bloodglucosetracker.ui.input.ConcentrationNumberPadView.SavedState readmobi_melsanex_android_bloodglucosetracker_ui_input_ConcentrationNumberPadView$SavedState(Parcel parcel) {
    ConcentrationNumberPadView.SavedState savedState = new ConcentrationNumberPadView.SavedState();
    savedState.decimals = readjava_util_ArrayList$Integer(parcel);
    savedState.digits = readjava_util_ArrayList$Integer(parcel);
    savedState.processingDigits = parcel.readInt() == 1;
    savedState.customLabel = parcel.readString();
    // A negative marker means the value was null; otherwise a double follows, matching the -1 or 1
    // flag written for value.
    savedState.value = parcel.readInt() >= 0 ? parcel.readDouble() : null;
    savedState.parentState = parcel.readParcelable(ConcentrationNumberPadView$SavedState$$Parcelable.class.getClassLoader());
    return savedState;
  }

  private ArrayList<Integer> readjava_util_ArrayList$Integer(Parcel parcel) {
    // A negative size marks a null list
    int size = parcel.readInt();
    if (size < 0) {
      return null;
    }
    ArrayList<Integer> items = new ArrayList<Integer>();
    Integer item;
    for (int i = 0; i < size; i++) {
      // Each item has its own flag: a negative one means null with no payload, otherwise a second
      // int holds the digit, so the list [3, null] is stored as 2, 1, 3, -1.
      item = parcel.readInt() < 0 ? null : parcel.readInt();
      items.add(item);
    }
    return items;
  }

  /**
   * The field order here must match the read method exactly, since a Parcel carries no field
   * names; reordering one side misreads every later field.
   */
  private void writemobi_melsanex_android_bloodglucosetracker_ui_input_ConcentrationNumberPadView$SavedState(ConcentrationNumberPadView.SavedState savedState, Parcel parcel, int flags) {
    writejava_util_ArrayList$Integer(savedState.decimals, parcel, flags);
    writejava_util_ArrayList$Integer(savedState.digits, parcel, flags);
    parcel.writeInt(savedState.processingDigits ? 1 : 0);
    parcel.writeString(savedState.customLabel);
    if (savedState.value == null) {
      parcel.writeInt(-1);
    } else {
      parcel.writeInt(1);
      parcel.writeDouble(savedState.value);
    }
    parcel.writeParcelable(savedState.parentState, flags);
  }

  private void writejava_util_ArrayList$Integer(ArrayList<Integer> items, Parcel parcel, int flags) {
    if (items == null) {
      parcel.writeInt(-1);
      return;
    }
    parcel.writeInt(items.size());
    for (Integer item : items) {
      if (item == null) {
        parcel.writeInt(-1);
      } else {
        parcel.writeInt(1);
        parcel.writeInt(item);
      }
    }
  }

  @Override public mobi.melsanex.android.bloodglucosetracker.ui.input.ConcentrationNumberPadView.SavedState getParcel() {
    return savedState;
  }

  public static final class Creator$$7 implements Parcelable.Creator<ConcentrationNumberPadView$SavedState$$Parcelable> {
    @Override public ConcentrationNumberPadView$SavedState$$Parcelable createFromParcel(Parcel parcel) {
      return new ConcentrationNumberPadView$SavedState$$Parcelable(parcel);
    }

    @Override public ConcentrationNumberPadView$SavedState$$Parcelable[] newArray(int size) {
      return new ConcentrationNumberPadView$SavedState$$Parcelable[size];
    }
  }
}
