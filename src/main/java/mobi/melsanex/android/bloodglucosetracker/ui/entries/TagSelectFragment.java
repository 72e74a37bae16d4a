/*
 * Shows a multi-choice list of tags and tracks which ones are checked. The list is every tag the
 * repository returns plus the tags passed in or typed in, which are kept in newTags. selectedTags
 * holds the checked tags; onCreateView seeds both sets from the arguments or the saved state,
 * onActivityCreated builds the adapter and registers loader 0, and each onResume forces a reload.
 * When a load finishes, the adapter is refilled and getView re-checks rows from selectedTags, so
 * the checks survive the rows moving.
 */
package mobi.melsanex.android.bloodglucosetracker.ui.entries;

import android.app.ListFragment;
import android.app.LoaderManager;
import android.content.AsyncTaskLoader;
import android.content.Loader;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import mobi.melsanex.android.bloodglucosetracker.R;
import mobi.melsanex.android.bloodglucosetracker.data.EntryRepository;
import mobi.melsanex.android.inject.Stab;

public class TagSelectFragment extends ListFragment implements LoaderManager.LoaderCallbacks<Set<String>> {

    private ArrayAdapter<String> adapter;

    private Set<String> newTags = new HashSet<String>();
    private Set<String> selectedTags = new HashSet<String>();

    /**
     * The tags start out both selected and in newTags, so they stay listed even if the repository
     * does not return them; newTags starts empty here.
     */
    public static TagSelectFragment getInstance(Set<String> tags) {
        TagSelectFragment tagSelectFragment = new TagSelectFragment();

        ArrayList<String> tagsList = new ArrayList<String>(tags);
        Bundle args = new Bundle();
        args.putStringArrayList("tags", tagsList);
        args.putStringArrayList("newTags", new ArrayList<String>());
        
        tagSelectFragment.setArguments(args);

        return tagSelectFragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_tags_selector_list, container, false);

        Button addButton = (Button) rootView.findViewById(R.id.addButton);
        final EditText tag = (EditText) rootView.findViewById(R.id.tag);
        addButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Lower-casing makes "Fasting" and "fasting" the same tag.
                String tagString = tag.getText().toString().toLowerCase();
                // Blank text is ignored, and so is a tag already in newTags, which also holds the
                // tags passed in.
                if (!newTags.contains(tagString) && !TextUtils.isEmpty(tagString)) {
                    adapter.add(tagString);
                    tag.setText("");
                    newTags.add(tagString);
                    selectedTags.add(tagString);
                    // Checks the new row where the adapter put it.
                    getListView().setItemChecked(adapter.getPosition(tagString), true);
                }
            }
        });

        // The saved newTags already holds the initial tags, so only a fresh start merges
        // selectedTags into newTags.
        if (savedInstanceState != null) {
            selectedTags.addAll(savedInstanceState.getStringArrayList("tags"));
            newTags.addAll(savedInstanceState.getStringArrayList("newTags"));
        } else {
            selectedTags.addAll(getArguments().getStringArrayList("tags"));
            newTags.addAll(getArguments().getStringArrayList("newTags"));
            newTags.addAll(selectedTags);
        }

        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putStringArrayList("newTags", new ArrayList<String>(newTags));
        // Rebuilds selectedTags from the rows checked in the list, so the saved state matches what
        // is on screen.
        populateSelectedTags();
        outState.putStringArrayList("tags", new ArrayList<String>(selectedTags));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.select_dialog_multichoice,
                android.R.id.text1) {

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                // Check states in a ListView belong to positions, not items, and a reload can put
                // the tags in another order, so each row's check is set again by tag name.
                getListView().setItemChecked(position, selectedTags.contains(getItem(position)));
                return view;
            }
        };
        setListAdapter(adapter);

        getLoaderManager().initLoader(0, null, this);
    }

    @Override
    public void onResume() {
        super.onResume();

        getListView().setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

        // The anonymous AsyncTaskLoader does not override onStartLoading, so it loads only when
        // forced; this relies on initLoader(0) having run in onActivityCreated.
        getLoaderManager().getLoader(0).forceLoad();

        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // selectedTags is rebuilt from the checked rows after every click instead of being
                // toggled one tag at a time.
                populateSelectedTags();
            }
        });
    }

    private void populateSelectedTags() {
        // Clears the set first, so a row that was unchecked drops out; every row is scanned, so
        // the cost grows with the size of the list.
        selectedTags.clear();
        for (int i = 0; i < getListView().getCount(); i++) {
            ListView listView = getListView();
            if (listView.isItemChecked(i)) {
                selectedTags.add(listView.getItemAtPosition(i).toString());
            }
        }
    }

    @Override
    public Loader<Set<String>> onCreateLoader(int id, Bundle args) {
        return new AsyncTaskLoader<Set<String>>(getActivity()) {

            @Override
            public Set<String> loadInBackground() {
                return Stab.get(EntryRepository.class).allTags();
            }
        };
    }

    @Override
    public void onLoadFinished(Loader<Set<String>> loader, Set<String> tags) {
        // The loaded tags are copied before the typed tags are merged in; the HashSet removes
        // duplicates, and its order is not sorted.
        HashSet<String> allTags = new HashSet<String>(tags);
        allTags.addAll(newTags);

        adapter.clear();
        for (String tag : allTags) {
            adapter.add(tag);
        }
    }

    @Override
    public void onLoaderReset(Loader<Set<String>> loader) {
        adapter.clear();
    }


    /**
     * A read-only view over the live set, so later clicks show up through it.
     */
    public Set<String> getSelectedTags() {
        return Collections.unmodifiableSet(selectedTags);
    }

}
