/*
 * Base for form screens that edit one entry, carried in the arguments under "entry" and wrapped
 * with Parceler. setEntryArg has to be called before creation, because onCreate reads the entry
 * back to set the activity title from its data type. Subclasses return the edited entry from
 * getUpdatedEntry, which may throw.
 */
package mobi.melsanex.android.bloodglucosetracker.ui.common;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import mobi.melsanex.android.bloodglucosetracker.data.DataType;
import mobi.melsanex.android.bloodglucosetracker.data.models.BaseEntry;

import org.parceler.Parcels;

public abstract class FormFragment<T extends BaseEntry<T>> extends Fragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        T entry = getEntryFromArgs();
        DataType dataType = DataType.Companion.dataTypeForEntryClass(entry.getClass());
        getActivity().setTitle(dataType.getTitle());
    }

    public void setEntryArg(T entry) {
        // Reuses any existing arguments, so their other keys survive.
        Bundle args = getArguments();
        if (args == null) {
            args = new Bundle();
        }
        args.putParcelable("entry", Parcels.wrap(entry));
        setArguments(args);
    }

    protected T getEntryFromArgs() {
        Bundle args = getArguments();
        if (args == null) return null;
        return Parcels.unwrap(args.getParcelable("entry"));
    }

    public abstract T getUpdatedEntry() throws Exception;
}
