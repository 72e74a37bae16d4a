/*
 * A checkable list that merges the tags stored in the entry repository with tags the user types
 * in, keeping the user's check marks. Two sets hold the state: selectedTags holds the checked
 * labels, and newTags holds labels to list even when the repository lacks them. Both come from the
 * arguments on first creation and from saved state afterwards. A loader fetches all stored tags
 * again on every resume, and onLoadFinished rebuilds the rows from the merged set and reapplies
 * the checks. Row taps and state saving copy the check marks from the list view back into
 * selectedTags.
 */
package mobi.melsanex.android.bloodglucosetracker.ui.common;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import mobi.melsanex.android.bloodglucosetracker.BgtApp;
import mobi.melsanex.android.bloodglucosetracker.R;

public class TagSelectFragment extends ListFragment implements LoaderManager.LoaderCallbacks<Set<String>> {
    public static final String ARG_NEW_TAGS = "newTags";
    private ArrayAdapter<String> adapter;
    private EditText tagInput;
    public static final String ARG_TAGS = "tags";
    private Set<String> newTags = new HashSet<>();
    private Set<String> selectedTags = new HashSet<>();


    /**
     * The given tags start as selected, and newTags starts empty. onCreateView then adds the
     * selected tags to newTags, so they stay listed even if no stored entry uses them.
     */
    public static TagSelectFragment getInstance(Set<String> tags) {
        TagSelectFragment fragment = new TagSelectFragment();

        ArrayList<String> args = new ArrayList<>(tags);
        Bundle bundle = new Bundle();
        bundle.putStringArrayList(ARG_TAGS, args);
        bundle.putStringArrayList(ARG_NEW_TAGS, new ArrayList<>());
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * A linear scan of the adapter rows that uses an exact string match.
     */
    private boolean adapterContains(String tag) {
        for (int i = 0; i < adapter.getCount(); i++) {
            if (tag.equals(adapter.getItem(i))) {
                return true;
            }
        }
        return false;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_tags_selector_list, container, false);
        Button button = (Button) v.findViewById(R.id.addButton);
        tagInput = ((EditText) v.findViewById(R.id.tag));
        button.setOnClickListener(v1 -> {
            // Input is lower-cased, so "Meal" and "meal" become one tag.
            String label = tagInput.getText().toString().toLowerCase();
            // Empty input adds nothing, and a label already in the adapter is only checked and
            // selected. A label that is in newTags but not yet a row, for example before the first
            // load finishes, is ignored.
            if (newTags.contains(label) || adapterContains(label) || TextUtils.isEmpty(label)) {
                if (adapterContains(label)) {
                    getListView().setItemChecked(adapter.getPosition(label), true);
                    selectedTags.add(label);

                }
            } else {
                // A fresh label is added, checked and stored in newTags, so the next load result
                // keeps it listed.
                adapter.add(label);
                getListView().setItemChecked(adapter.getPosition(label), true);
                selectedTags.add(label);
                newTags.add(label);
            }
            // The field is cleared in every case, which keeps getSelectedTags from adding the same
            // text again.
            tagInput.setText("");
        });

        // Saved state takes priority over the arguments, which still hold the tags from creation
        // rather than the user's later choices.
        if (savedInstanceState != null) {
            selectedTags.addAll(savedInstanceState.getStringArrayList(ARG_TAGS));
            newTags.addAll(savedInstanceState.getStringArrayList(ARG_NEW_TAGS));
        } else {
            selectedTags.addAll(getArguments().getStringArrayList(ARG_TAGS));
            newTags.addAll(getArguments().getStringArrayList(ARG_NEW_TAGS));
            newTags.addAll(this.selectedTags);
        }
        return v;
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putStringArrayList(ARG_NEW_TAGS, new ArrayList<>(newTags));
        // Refreshes selectedTags from the list view first, so the saved set matches the current
        // check marks.
        populateSelectedTags();
        outState.putStringArrayList(ARG_TAGS, new ArrayList<>(selectedTags));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.select_dialog_multichoice, android.R.id.text1) {
            @Override
            public View getView(final int position, final View convertView, final ViewGroup parent) {
                // Mark checked versions of things...
                View view = super.getView(position, convertView, parent);
                // Each drawn row is checked again from selectedTags, so a recycled row does not
                // keep another row's check.
                getListView().setItemChecked(position, selectedTags.contains(getItem(position)));
                return view;
            }
        };
        setListAdapter(adapter);
        // Loader id 0 is also what onResume fetches to force a reload.
        getLoaderManager().initLoader(0, null, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        getListView().setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        // Runs the query again on every resume, so tags added elsewhere appear when the screen
        // returns.
        getLoaderManager().getLoader(0).forceLoad();

        // Each tap rebuilds the whole selectedTags set from the list's check states instead of
        // toggling a single label.
        getListView().setOnItemClickListener((parent, view, position, id) -> {
            populateSelectedTags();
        });
    }

    /**
     * Clears the set and then adds the label of every checked row; for example, rows [a, b, c]
     * with b and c checked give {b, c}.
     */
    private void populateSelectedTags() {
        selectedTags.clear();
        for (int i = 0; i < getListView().getCount(); i++) {
            ListView listView = getListView();
            if (listView.isItemChecked(i)) {
                selectedTags.add(listView.getItemAtPosition(i).toString());
            }
        }
    }

    @Override
    public Loader<Set<String>> onCreateLoader(final int id, final Bundle args) {
        return new AsyncTaskLoader<Set<String>>(getActivity()) {
            @Override
            public Set<String> loadInBackground() {
                return BgtApp.get().getComponent().getEntryRepository().allTags();
            }
        };
    }

    @Override
    public void onLoadFinished(final Loader<Set<String>> loader, final Set<String> tags) {
        // The set lists a label found both in the repository and among the new tags only once, and
        // the row order is the HashSet's iteration order.
        HashSet<String> mergedTags = new HashSet<>(tags);
        mergedTags.addAll(newTags);
        adapter.clear();
        for (String tag : mergedTags) {
            adapter.add(tag);
        }
        // Every row gets its check now, also rows not drawn yet, which populateSelectedTags reads
        // as well.
        for (int i = 0; i < adapter.getCount(); i++) {
            getListView().setItemChecked(i, selectedTags.contains(adapter.getItem(i)));
        }
    }

    @Override
    public void onLoaderReset(final Loader<Set<String>> loader) {
        // Only the rows are dropped; selectedTags and newTags are kept for the next load.
        adapter.clear();
    }

    public Set<String> getSelectedTags() {
        // Typed text is lower-cased like the add button's input and goes into selectedTags itself;
        // the returned set is a read-only view of that same set.
        String label = tagInput.getText().toString().toLowerCase();
        if (!TextUtils.isEmpty(label)) {
            selectedTags.add(label);
        }
        return Collections.unmodifiableSet(selectedTags);
    }

}
