/*
 * Shows one entry type's database rows in a selectable list, turning the row at a position into an
 * entry of the given class on demand. resetCursor swaps in a new cursor, closing the old one, and
 * refreshes the list. Item count, binding, clicks and getItems all read the same cursor, so they
 * need it set and still open.
 */
package mobi.melsanex.android.bloodglucosetracker.ui.common;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import mobi.melsanex.android.bloodglucosetracker.data.db.CupboardRawQueryHelper;
import mobi.melsanex.android.bloodglucosetracker.data.models.BaseEntry;

public abstract class EntryMultiSelectionAdapter<T extends BaseEntry<T>, VH extends ListItemHolder<T>> extends MultiSelectionListAdapter<VH> {
    Cursor cursor;
    private final Class<T> clazz;
    MultiSelectionListFragment fragment;

    public EntryMultiSelectionAdapter(Class<T> clazz, MultiSelectionListFragment fragment) {
        super(fragment);
        this.clazz = clazz;
        this.fragment = fragment;
        rebuildList();
    }

    private void rebuildList() {
        notifyDataSetChanged();
    }

    /**
     * Passing null empties the list, since getItemCount then reports 0.
     */
    public void resetCursor(Cursor newCursor) {
        if (cursor != null) {
            cursor.close();
        }
        cursor = newCursor;
        rebuildList();
    }

    /**
     * Keeps the given order; for example, positions [2, 0] give the entries for row 2 and then row
     * 0.
     */
    public List<T> getItems(List<Integer> positions) {
        List<T> list = new ArrayList<>(positions.size());
        for (Integer position : positions) {
            list.add(itemFromPosition(position));
        }
        return list;
    }

    /**
     * Moves the shared cursor before reading, so positions are expected to lie between 0 and
     * getItemCount() - 1.
     */
    private T itemFromPosition(Integer position) {
        cursor.moveToPosition(position);
        return CupboardRawQueryHelper.fromCursor(clazz, cursor, null);
    }

    @Override
    public void onBindSelectableViewHolder(ListItemHolder holder, int position) {
        onBindEntryViewHolder((VH) holder, itemFromPosition(position));
    }

    public abstract void onBindEntryViewHolder(VH holder, T item);

    @Override
    public final int getItemCount() {
        return cursor == null ? 0 : cursor.getCount();
    }

    @Override
    public final void onItemClick(ListItemHolder holder, int position) {
        // The holder supplies the click behaviour for this row's entry, and it is run at once on
        // the row view.
        holder.getItemClickListener(itemFromPosition(position)).onClick(holder.itemView);
    }
}
