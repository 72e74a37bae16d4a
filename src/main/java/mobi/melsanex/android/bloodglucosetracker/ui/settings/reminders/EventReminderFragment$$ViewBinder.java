/*
 * Connects EventReminderFragment's view fields to its inflated layout. bind looks up the list and
 * the add button by id and casts each into the target, and unbind clears both fields so the
 * fragment drops its view references.
 */
package mobi.melsanex.android.bloodglucosetracker.ui.settings.reminders;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import butterknife.ButterKnife;

import mobi.melsanex.android.bloodglucosetracker.R;

public class EventReminderFragment$$ViewBinder<T extends EventReminderFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, T target, Object source) {
        View view;
        // Both ids are looked up as required views, so both must be present in the layout passed
        // as source.
        view = finder.findRequiredView(source, android.R.id.list, "field 'listView'");
        target.listView = (ListView) finder.castView(view, android.R.id.list, "field 'listView'");
        view = finder.findRequiredView(source, R.id.addButton, "field 'addButton'");
        target.addButton = (Button) finder.castView(view, R.id.addButton, "field 'addButton'");
    }

    @Override public void unbind(T target) {
        target.listView = null;
        target.addButton = null;
    }
}
