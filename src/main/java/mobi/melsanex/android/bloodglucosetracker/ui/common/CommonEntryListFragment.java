/*
 * Base list screen for one entry type. A subclass supplies the entry class and the row holder, and
 * can override the query. A single loader with id 0 runs getEntries on the database executor;
 * onLoadFinished hands the cursor to the adapter and swaps the loading indicator for the list or
 * the empty text. Reloads happen on resume, on repository change notifications (registered between
 * attach and detach) and after a multi-select delete. The loader is created in onActivityCreated
 * and destroyed in onDestroyView.
 */
package mobi.melsanex.android.bloodglucosetracker.ui.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bignerdranch.android.multiselector.MultiSelector;

import java.lang.ref.WeakReference;
import java.lang.reflect.Array;
import java.util.List;

import mobi.melsanex.android.analytics.Metrics;
import mobi.melsanex.android.bloodglucosetracker.BgtApp;
import mobi.melsanex.android.bloodglucosetracker.R;
import mobi.melsanex.android.bloodglucosetracker.data.EntryRepository;
import mobi.melsanex.android.bloodglucosetracker.data.db.CupboardRawQueryHelper;
import mobi.melsanex.android.bloodglucosetracker.data.models.BaseEntry;
import mobi.melsanex.android.bloodglucosetracker.prefs.BgtSettings;
import mobi.melsanex.android.bloodglucosetracker.util.AsyncTaskLoaderExecutor;
import mobi.melsanex.android.bloodglucosetracker.util.Concurrency;
import mobi.melsanex.android.log.LBLog;

public abstract class CommonEntryListFragment<T extends BaseEntry<T>, VH extends ListItemHolder<T>> extends MultiSelectionListFragment
    implements LoaderManager.LoaderCallbacks<Cursor>
{
  BgtSettings settings;

  private RecyclerView mRecyclerView;
  private EntryRepository.Listener dataChangeListener;

  private TextView emptyTextView;
  private ProgressBar progress;
  private Metrics metrics;
  private String emptyText = "No Entries";
  /**
   * May be called before the view exists. The stored text is applied again in onCreateView and on
   * every empty load.
   */
  public void setEmptyText(String text) {
    this.emptyText = text;
    if (emptyTextView != null) {
      emptyTextView.setText(emptyText);
    }
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.recycler_entry_list, container, false);
    mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler);
    emptyTextView = (TextView) view.findViewById(R.id.emptyListText);
    emptyTextView.setText(emptyText);
    emptyTextView.setVisibility(View.GONE);
    progress = (ProgressBar) view.findViewById(R.id.loadingIndicator);
    mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    // The list stays hidden, with only the progress indicator showing, until the first load
    // finishes.
    mRecyclerView.setVisibility(View.GONE);
    mRecyclerView.setAdapter(adapter);

    return view;
  }

  public View getRefreshLayoutTarget() {
    return mRecyclerView;
  }

  public View.OnClickListener getActionButtonClickListener(Activity activity) {
    // A weak reference is used so the returned listener does not hold the activity strongly. If
    // the activity is gone when the button is tapped, the tap only logs an error.
    final WeakReference<Activity> activityRef = new WeakReference<>(activity);
    return v -> {
      Activity liveActivity = activityRef.get();
      if (liveActivity == null) {
        LBLog.e("Activity reference was null!", new NullPointerException());
        return;
      }
      liveActivity.startActivity(NewEntryActivity.getNewIntent(liveActivity, getEntryClass()));
    };
  }

  public abstract VH createViewHolder(ViewGroup parent, MultiSelector multiSelector);

  public abstract Class<T> getEntryClass();

  /**
   * This initializer calls the abstract getEntryClass while the object is still being constructed,
   * before subclass fields are set. Implementations must therefore return a constant that does not
   * depend on instance state, as BloodSugarListFragment does.
   */
  EntryMultiSelectionAdapter<T, VH> adapter = new EntryMultiSelectionAdapter<T, VH>(getEntryClass(), this) {
    @Override
    protected VH onCreateSelectableViewHolder(MultiSelector multiSelector, ViewGroup viewGroup, int viewType) {
      return CommonEntryListFragment.this.createViewHolder(viewGroup, multiSelector);
    }

    @Override
    public void onBindEntryViewHolder(VH viewHolder, T entry) {
      viewHolder.bindView(entry);
    }
  };

  @Override public void onActivityCreated(Bundle savedInstanceState) {
    metrics = new Metrics(getActivity(), getClass().getSimpleName());
    super.onActivityCreated(savedInstanceState);
    settings = new BgtSettings(getActivity());
    // Id 0 is the id that forceLoad and the delete action look up. On recreation the loader
    // manager reuses an existing loader with that id instead of making a new one.
    getLoaderManager().initLoader(0, null, this);
  }

  /**
   * Does nothing when there is no loader yet. That happens when a repository notification arrives
   * after onAttach but before onActivityCreated, or after onDestroyView has destroyed the loader.
   */
  protected void forceLoad() {
    LoaderManager loaderManager = getLoaderManager();
    if (loaderManager == null) { return; }

    Loader<Object> loader = loaderManager.getLoader(0);
    if (loader == null) { return; }

    loader.forceLoad();
  }


  @Override public void onResume() {
    super.onResume();
    forceLoad();
    metrics.screenShown();
  }

  @Override public void onAttach(Context context) {
    super.onAttach(context);
    // A new listener is made on each attach, and onDetach unregisters that same instance.
    dataChangeListener = () -> forceLoad();
    BgtApp.get().getComponent().getEntryRepository().register(dataChangeListener);
  }

  @Override public void onDetach() {
    super.onDetach();
    BgtApp.get().getComponent().getEntryRepository().unregister(dataChangeListener);
  }

  @Override public void onPause() {
    super.onPause();
  }

  @Override public Loader<Cursor> onCreateLoader(int id, Bundle args) {
    // loadInBackground runs on Concurrency.Database.executor, so getEntries overrides must not
    // touch views.
    return new AsyncTaskLoaderExecutor<Cursor>(getActivity(), Concurrency.Database.executor) {
      @Override
      public Cursor loadInBackground() {
        return getEntries(BgtApp.get().getComponent().getEntryRepository());
      }
    };
  }

  protected Cursor getEntries(EntryRepository entryRepository) {
    Class<T> entryClass = getEntryClass();
    return entryRepository.getReadableDatabase().query(CupboardRawQueryHelper.getTable(entryClass), CupboardRawQueryHelper.getColumns(entryClass),
        null, null, null, null, "date DESC");
  }

  @Override public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
    adapter.resetCursor(data);

    progress.setVisibility(View.GONE);
    mRecyclerView.setVisibility(View.VISIBLE);

    // The empty message is shown only after a load completes, never while loading.
    if (adapter.getItemCount() == 0) {
      emptyTextView.setText(emptyText);
      emptyTextView.setVisibility(View.VISIBLE);
    } else {
      emptyTextView.setVisibility(View.GONE);
    }
  }

  @Override public void onLoaderReset(Loader<Cursor> loader) {
    adapter.resetCursor(null);
  }

  @Override
  public boolean onCreateActionMode(ActionMode mode, Menu menu) {
    getActivity().getMenuInflater().inflate(R.menu.list_multi_select_mode, menu);
    return true;
  }

  @Override
  public boolean onActionItemClicked(final ActionMode mode, MenuItem item, List<Integer> selectedItemPositions) {
    // The entries are resolved from the positions before the dialog opens, so the confirmation
    // count and the deletion use the same list.
    final List<T> selected = adapter.getItems(selectedItemPositions);

    switch(item.getItemId()) {
      case R.id.action_delete:
        new AlertDialog.Builder(getActivity())
            .setTitle("Delete ")
            .setCancelable(true)
            .setNegativeButton("No, don't delete", (dialog, which) -> dialog.dismiss())
            .setPositiveButton("Yes, delete " + selected.size() + " item(s).", (dialog, which) -> {
              // Array.newInstance builds a T[] of the runtime entry class, because a generic array
              // cannot be created directly; for three selected blood sugar entries it yields a
              // BloodSugarEntry[3]. After deleting, selection mode is closed and the list is
              // reloaded.
              BgtApp.get().getComponent().getEntryRepository().delete(selected.toArray((T[]) Array.newInstance(getEntryClass(), selected.size())));
              mode.finish();
              getLoaderManager().getLoader(0).forceLoad();
            }).show();
        return true;
    }
    return false;
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    // Tearing down the loader with the view means no result is delivered to a destroyed layout.
    // The next onActivityCreated creates a fresh loader.
    getLoaderManager().destroyLoader(0);
  }
}
