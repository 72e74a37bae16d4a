/*
 * A RecyclerView adapter that adds long-press multi-selection with an action mode. Subclasses
 * create and bind holders, and this class wires each row's clicks. A long press starts selection
 * mode and toggles the row; a plain tap toggles while selecting and otherwise goes to onItemClick.
 * Action mode creation and menu clicks go to the owning fragment, and a click also passes the
 * selected positions. Ending the action mode leaves selection mode and clears the selections.
 */
package mobi.melsanex.android.bloodglucosetracker.ui.common;

import android.support.v7.widget.RecyclerView;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;

import com.bignerdranch.android.multiselector.MultiSelector;

import java.util.List;

public abstract class MultiSelectionListAdapter<VH extends ListItemHolder> extends RecyclerView.Adapter implements ActionMode.Callback {
    protected final MultiSelector mMultiSelector = new MultiSelector();
    private final MultiSelectionListFragment mFragment;

    public MultiSelectionListAdapter(MultiSelectionListFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateSelectableViewHolder(mMultiSelector, parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        onBindSelectableViewHolder((VH) viewHolder, position);

        // Listeners are set again on every bind, because holders are recycled and each lambda
        // captures this holder and position.
        viewHolder.itemView.setOnLongClickListener(v -> {
            // The first long press starts selection with an empty set and opens the action mode
            // with this adapter as its callback; later long presses only toggle.
            if (!mMultiSelector.isSelectable()) {
                mMultiSelector.setSelectable(true);
                mMultiSelector.clearSelections();
                mFragment.getActivity().startActionMode(this);
            }
            // Selection is looked up by adapter position with item id 0, and the row is flipped to
            // the opposite state.
            boolean isSelected = mMultiSelector.isSelected(viewHolder.getPosition(), 0);
            mMultiSelector.setSelected((ListItemHolder) viewHolder, !isSelected);
            return true;
        });

        viewHolder.itemView.setOnClickListener(v -> {
                if (mMultiSelector.isSelectable()) {
                    mMultiSelector.setSelected((ListItemHolder) viewHolder, !mMultiSelector.isSelected(viewHolder.getPosition(), 0));
                } else {
                    // This position is the one captured when the row was bound.
                    onItemClick((VH) viewHolder, position);
                }

        });
    }

    @Override
    public final boolean onCreateActionMode(ActionMode mode, Menu menu) {
        return mFragment.onCreateActionMode(mode, menu);
    }

    @Override
    public final boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Returning false tells the action mode that the menu needs no update after creation.
        return false;
    }

    @Override
    public final boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        return mFragment.onActionItemClicked(mode, item, getSelectedPositions());
    }

    protected List<Integer> getSelectedPositions() {
        return mMultiSelector.getSelectedPositions();
    }

    @Override
    public final void onDestroyActionMode(ActionMode mode) {
        // Runs however the action mode ends, so the next long press starts a fresh selection.
        mMultiSelector.setSelectable(false);
        mMultiSelector.clearSelections();
    }

    protected abstract VH onCreateSelectableViewHolder(MultiSelector multiSelector, ViewGroup parent, int viewType);

    public abstract void onBindSelectableViewHolder(VH viewHolder, int position);

    public abstract void onItemClick(VH viewHolder, int position);
}
