/*
 * A screen that creates or edits one entry type. It hosts that type's form fragment, validates the
 * entry the form returns and saves it in the background. getNewIntent records the data type name
 * and, when an entry is given, the entry wrapped with Parceler. onCreate reads these back, using a
 * fresh instance of the entry class when no entry was passed, and adds the form under the tag
 * "entry". A successful save clears a reminder notification, sends the BROADCAST_NEW_ENTRY local
 * broadcast and closes the screen. Metrics events record the start, completion and failure for
 * each entry class.
 */
package mobi.melsanex.android.bloodglucosetracker.ui.common;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import mobi.melsanex.android.analytics.Metrics;
import mobi.melsanex.android.bloodglucosetracker.R;
import mobi.melsanex.android.bloodglucosetracker.data.DataType;
import mobi.melsanex.android.bloodglucosetracker.data.models.BaseEntry;
import mobi.melsanex.android.bloodglucosetracker.data.models.ValidationResult;
import mobi.melsanex.android.bloodglucosetracker.reminders.ReminderService;
import mobi.melsanex.android.bloodglucosetracker.ui.ActivityHelper;
import mobi.melsanex.android.bloodglucosetracker.ui.SaveToRepositoryTask;
import mobi.melsanex.android.bloodglucosetracker.ui.help.HelpLauncher;
import mobi.melsanex.android.bloodglucosetracker.util.Concurrency;
import mobi.melsanex.android.log.LBLog;

import org.parceler.Parcels;

public class NewEntryActivity extends AppCompatActivity {
    /**
     * The local broadcast action sent by dismiss; its name starts with this class's canonical
     * name.
     */
    public static final String BROADCAST_NEW_ENTRY_DISMISS = NewEntryActivity.class.getCanonicalName() + ".dismissed";
    public static final String BROADCAST_NEW_ENTRY = "entrySaved";
    public static final String EXTRA_ENTRY = "entry";
    public static final String EXTRA_FOR_CLASS = "forClass";
    private Class<? extends BaseEntry> clazz;
    private Metrics metrics;

    /**
     * The entry class needs an accessible no-argument constructor; any failure to create one is
     * thrown again as IllegalArgumentException.
     */
    public static <T extends BaseEntry> Intent getNewIntent(Context context, Class<T> forClass) {
        T instance;
        try {
            instance = forClass.newInstance();
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
        return getNewIntent(context, forClass, instance);
    }

    public static <T extends BaseEntry> Intent getNewIntent(Context context, Class<T> forClass, T entry) {
        return getNewIntent(new ComponentName(context, NewEntryActivity.class), forClass, entry);
    }

    /**
     * The data URI is the entry class's canonical name, so intents for different entry types are
     * unequal under Intent.filterEquals, which ignores extras.
     */
    public static <T extends BaseEntry> Intent getNewIntent(ComponentName nameForContext, Class<T> forClass, T entry) {
        Intent intent = new Intent()
                .setComponent(nameForContext)
                .putExtra(EXTRA_FOR_CLASS, DataType.Companion.dataTypeForEntryClass(forClass).toString())
                .setData(Uri.parse(forClass.getCanonicalName()));
        if (entry != null) {
            intent.putExtra(EXTRA_ENTRY, Parcels.wrap(entry));
        }
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_form_container);
        ActivityHelper.setupToolbar(this);
        // The extra holds a DataType constant name as written by getNewIntent; valueOf throws if
        // it is absent or not a constant name.
        clazz = DataType.valueOf(getIntent().getStringExtra(EXTRA_FOR_CLASS)).getEntryClass();
        BaseEntry entry;
        FormFragment formFragment;
        // The entry and the form are both built by reflection, and any failure is logged and
        // closes the activity before metrics and the Up button are set up.
        try {
            if (getIntent().hasExtra(EXTRA_ENTRY)) {
                entry = Parcels.unwrap(getIntent().getParcelableExtra(EXTRA_ENTRY));
            } else {
                entry = clazz.newInstance();
            }

            DataType type = DataType.Companion.dataTypeForEntryClass(clazz);
            formFragment = type.getFormClass().newInstance();
        } catch (Exception e) {
            LBLog.e("Couldn't instantiate type", e);
            // Shut down...
            finish();
            return;
        }

        metrics = new Metrics(this, getClass().getSimpleName());
        // After recreation the fragment manager restores the form with its arguments, so the entry
        // is set and the form added only on first creation.
        if (savedInstanceState == null) {
            metrics.event("create_" + clazz.getSimpleName() + "_started");

            formFragment.setEntryArg(entry);
            getSupportFragmentManager().beginTransaction().replace(R.id.form_container, formFragment, "entry").commit();
        }

        // Show the Up button in the action bar.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        getMenuInflater().inflate(R.menu.form, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Save keeps the screen open when validation fails, while Up closes it without saving or
        // broadcasting.
        if (id == R.id.action_save_form) {
            saveEntry();
            return true;
        } else if (id == android.R.id.home) {
            finish();
            return true;
        } else if (id == R.id.action_help) {
            HelpLauncher.Companion.launchFromActivity(this);
            return true;
        }
        return false;
    }

    /**
     * Returns true when a save task was started, not when it finished; the outcome arrives in the
     * task's callbacks.
     */
    protected boolean saveEntry() {
        String validationError = null;
        BaseEntry entry = null;
        try {
            // Looks the form up by the tag given in onCreate.
            FormFragment fragment = (FormFragment) getSupportFragmentManager().findFragmentByTag("entry");

            entry = fragment.getUpdatedEntry();
            ValidationResult result = entry.validate();
            // Only the first validation failure message is shown to the user.
            if (!result.isValid()) {
                validationError = result.getFirstValidationFailure();
            }
        } catch (Exception e) {
            validationError = "Could not save due to errors. " + e.getClass().getSimpleName();
            entry = null;
        }

        if (validationError != null) {
            Toast.makeText(this, validationError, Toast.LENGTH_LONG).show();
        } else {
            SaveToRepositoryTask<BaseEntry> saveTask = new SaveToRepositoryTask<BaseEntry>(this) {
                @Override
                public void onSuccess() {
                    // Uses this activity's launching intent to clear the matching reminder
                    // notification, then notifies local listeners before closing.
                    ReminderService.clearNotification(NewEntryActivity.this.getIntent(), NewEntryActivity.this);
                    LocalBroadcastManager.getInstance(NewEntryActivity.this).sendBroadcast(new Intent(BROADCAST_NEW_ENTRY));
                    NewEntryActivity.this.finish();
                    metrics.event("create_" + clazz.getSimpleName() + "_completed");
                }

                @Override
                public void onFailure() {
                    Toast.makeText(NewEntryActivity.this, "Could not save due to errors.", Toast.LENGTH_LONG).show();
                    metrics.event("create_" + clazz.getSimpleName() + "_failed");
                }
            };
            saveTask.executeOnExecutor(Concurrency.Database.executor, entry);
            return true;
        }
        return false;
    }

    /**
     * Records the attempt as failed and tells listeners by broadcast that the form was dismissed.
     * It uses metrics and clazz, which onCreate sets only after the entry and form were created.
     */
    public void dismiss() {
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(BROADCAST_NEW_ENTRY_DISMISS));
        metrics.event("create_" + clazz.getSimpleName() + "_failed");
        finish();
    }
}
