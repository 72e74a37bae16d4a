/*
 * Binds the list fragment's ListView, found under android.R.id.list, to its listView field, and
 * clears it on unbind. ListFragment expects that id in a custom layout.
 */
package mobi.melsanex.android.bloodglucosetracker.ui.settings.importantevents;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

public class ImportantEventSelectorFragment$$ViewBinder<T extends mobi.melsanex.android.bloodglucosetracker.ui.settings.importantevents.ImportantEventSelectorFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, android.R.id.list, "field 'listView'");
    target.listView = finder.<ListView>castView(view, android.R.id.list, "field 'listView'");
  }

  @Override public void unbind(T target) {
    target.listView = null;
  }
}
