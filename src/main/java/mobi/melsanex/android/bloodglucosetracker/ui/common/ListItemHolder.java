/*
 * A row holder that swaps its look when selected through a MultiSelector, binds itself to an item
 * and supplies the listener to run when that item is tapped.
 */
package mobi.melsanex.android.bloodglucosetracker.ui.common;

import android.view.View;

import com.bignerdranch.android.multiselector.MultiSelector;
import com.bignerdranch.android.multiselector.SwappingHolder;

public abstract class ListItemHolder<T> extends SwappingHolder implements SelfBinding<T>  {
    public ListItemHolder(View itemView, MultiSelector multiSelector) {
        super(itemView, multiSelector);
    }

    public abstract View.OnClickListener getItemClickListener(T item);
}
