/*
 * Switches a list between single-choice and multi-choice modes. A long press puts the list into
 * multiple choice with the pressed row checked. The done menu item clears every check and goes
 * back to single choice. Each switch calls invalidateOptionsMenu, so onCreateOptionsMenu runs
 * again and picks the menu hook that matches the current choice mode. Subclasses supply the
 * multi-select menu and its actions, and read the checked rows through getSelectedItems.
 */
package mobi.melsanex.android.fragments;

import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ListFragment;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public abstract class MultiSelectListFragment extends ListFragment
        implements AdapterView.OnItemLongClickListener {


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without this the fragment's onCreateOptionsMenu and onOptionsItemSelected would never be
        // called.
        setHasOptionsMenu(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering the long-press listener is the only way into multi-select mode shown here.
        getListView().setOnItemLongClickListener(this);
    }


    protected final void resetToSingleChoiceMode() {
        // Checks are cleared before the mode change, so no rows stay marked once single choice
        // resumes.
        for (int i = 0, len = getListView().getCount(); i < len; i++) {
            getListView().setItemChecked(i, false);
        }
        getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        ActivityCompat.invalidateOptionsMenu(getActivity());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        if (getListView().getChoiceMode() == ListView.CHOICE_MODE_MULTIPLE) {
            // The dismiss menu is inflated before the subclass hook, so subclass items are added
            // after it in the same menu.
            inflater.inflate(R.menu.multi_select_dismiss, menu);
            onCreateOptionsMenuMultiSelect(menu, inflater);
        } else {
            onCreateOptionsMenuSingleSelect(menu, inflater);
        }
    }

    @Override
    public final void onListItemClick(ListView l, View v, int position, long id) {
        // In multi-select mode taps are not forwarded, because ListView itself toggles the tapped
        // row's check in that mode.
        if (getListView().getChoiceMode() != ListView.CHOICE_MODE_MULTIPLE) {
            onListItemSingleModeClick(l, v, position, id);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        getListView().setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        getListView().setItemChecked(position, true);
        ActivityCompat.invalidateOptionsMenu(getActivity());
        // Returning true consumes the long press, so it does not also act as a click.
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The done item is handled here and never reaches handleOptionMenuAction, while every
        // other id is passed to the subclass.
        if (item.getItemId() == R.id.action_done) {
            resetToSingleChoiceMode();
            return true;
        }

        return handleOptionMenuAction(item.getItemId());
    }

    protected <T> List<T> getSelectedItems() {
        List<T> selectedItems = new ArrayList<>();

        // Every position is visited and each checked adapter item is cast to T; with nothing
        // checked the result is an empty list.
        for (int i = 0, count = getListView().getCount(); i < count; i++) {
            if (getListView().isItemChecked(i)) {
                selectedItems.add((T) getListView().getItemAtPosition(i));
            }
        }
        return selectedItems;
    }

    protected void onListItemSingleModeClick(ListView l, View v, int position, long id) {
    }

    protected void onCreateOptionsMenuSingleSelect(Menu menu, MenuInflater inflater) {
    }

    protected abstract void onCreateOptionsMenuMultiSelect(Menu menu, MenuInflater inflater);

    protected abstract boolean handleOptionMenuAction(int menuItemId);

}
