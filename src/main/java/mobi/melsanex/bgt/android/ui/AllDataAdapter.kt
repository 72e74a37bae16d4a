/*
 * Backs a multi-select list of mixed entry kinds: entries arrive in batches through add and are
 * kept newest first. Each row's view type is the index of the DataType whose entry class matches
 * the entry, and that same index picks the holder factory, so getItemViewType and
 * onCreateSelectableViewHolder must agree on it.
 */
package mobi.melsanex.bgt.android.ui

import android.view.ViewGroup

import com.bignerdranch.android.multiselector.MultiSelector

import mobi.melsanex.android.bloodglucosetracker.data.DataType
import mobi.melsanex.android.bloodglucosetracker.data.models.BaseEntry
import mobi.melsanex.android.bloodglucosetracker.ui.common.ListItemHolder
import mobi.melsanex.android.bloodglucosetracker.ui.common.MultiSelectionListAdapter
import mobi.melsanex.android.bloodglucosetracker.ui.common.MultiSelectionListFragment

class AllDataAdapter(fragment: MultiSelectionListFragment): MultiSelectionListAdapter<ListItemHolder<BaseEntry<*>>>(fragment) {

    private val items = mutableListOf<BaseEntry<*>>()

    fun clear() = items.clear()

    fun add(entries: List<BaseEntry<*>>) {
        items.addAll(entries)
        // Re-sorts the whole list on every batch, so entries from separate batches interleave by
        // date.
        if(items.size > 1) {
            items.sortByDescending { it.date }
        }
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onItemClick(holder: ListItemHolder<BaseEntry<*>>?, position: Int) {
        holder?.getItemClickListener(items.get(position))?.onClick(holder.itemView)
    }

    override fun onCreateSelectableViewHolder(selector: MultiSelector?, viewGroup: ViewGroup?, viewType: Int): ListItemHolder<BaseEntry<*>> {
        // viewType is the index getItemViewType found for the entry's exact class.
        return DataType.values()[viewType].viewHolderCreator.invoke(viewGroup!!, selector!!) as ListItemHolder<BaseEntry<*>>
    }

    override fun getItemViewType(position: Int): Int {
        DataType.values().let {
            for(i in it.indices) {
                // Compares exact runtime classes, so a subclass of an entryClass matches no type.
                if(it[i].entryClass == items[position].javaClass) {
                    return i
                }
            }
        }

        return -1
    }

    override fun onBindSelectableViewHolder(holder: ListItemHolder<BaseEntry<*>>?, position: Int) {
        holder?.bindView(items[position])
    }
}
