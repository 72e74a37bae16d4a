/*
 * Edits an existing entry of any data type. getIntent packs the entry's DataType name and the
 * Parcels-wrapped entry. onCreate maps the name back to a DataType, builds that type's
 * FormFragment reflectively and, on first creation only, hands it the entry and adds it under the
 * tag "entry". Saving pulls the updated entry from that fragment, validates it on the UI thread,
 * writes it in SaveTask on the database executor, and finishes only on success. Metrics events
 * record started, cancelled, completed and failed per entry class name.
 */
package mobi.melsanex.android.bloodglucosetracker.ui.common;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import mobi.melsanex.android.analytics.Metrics;
import mobi.melsanex.android.bloodglucosetracker.BgtApp;
import mobi.melsanex.android.bloodglucosetracker.R;
import mobi.melsanex.android.bloodglucosetracker.data.DataType;
import mobi.melsanex.android.bloodglucosetracker.data.models.BaseEntry;
import mobi.melsanex.android.bloodglucosetracker.data.models.ValidationResult;
import mobi.melsanex.android.bloodglucosetracker.ui.ActivityHelper;
import mobi.melsanex.android.bloodglucosetracker.ui.help.HelpLauncher;
import mobi.melsanex.android.bloodglucosetracker.util.Concurrency;
import mobi.melsanex.android.log.LBLog;

import org.parceler.Parcels;

/**
 * Hosts the form fragment for the data type of the entry being edited and saves the result.
 */
public class EditEntryActivity extends AppCompatActivity {

  private static final String EXTRA_DATA_TYPE = "forClass";

  private Metrics metrics;
  private DataType dataType;


  public static <T extends BaseEntry<T>> Intent getIntent(Context context, T entry) {
    Intent intent = new Intent(context, EditEntryActivity.class);
    // The extra must be a DataType constant name, because onCreate parses it with
    // DataType.valueOf.
    intent.putExtra(EXTRA_DATA_TYPE, DataType.Companion.dataTypeForEntryClass(entry.getClass()).toString());
    intent.putExtra("entry", Parcels.wrap(entry));
    return intent;
  }



  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.fragment_form_container);

    ActivityHelper.setupToolbar(this);

    metrics = new Metrics(this, getClass().getSimpleName());

    Intent intent = getIntent();
    String dataTypeString = intent.getStringExtra(EXTRA_DATA_TYPE);
    // valueOf throws if the extra is missing or is not a DataType name.
    dataType = DataType.valueOf(dataTypeString);

    final FormFragment formFragment;
    try {
      // Building the fragment needs an accessible no-argument constructor. Any failure logs the
      // error and closes the activity.
      formFragment = dataType.getFormClass().newInstance();
    } catch (Exception e) {
      LBLog.e("Couldn't instantiate type", e);
      finish();
      return;
    }

    // On recreation the fragment manager restores the earlier fragment under "entry", so the newly
    // built one goes unused. This keeps the user's in-progress edits and counts the "started"
    // event only once.
    if (savedInstanceState == null) {
      metrics.event("edit_" +dataType.getEntryClass().getSimpleName()+"_started");
      formFragment.setEntryArg((BaseEntry) Parcels.unwrap(getIntent().getParcelableExtra("entry")));
      getSupportFragmentManager().beginTransaction().replace(R.id.form_container, formFragment, "entry").commit();
    }

    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
  }

  @Override public boolean onCreateOptionsMenu(Menu menu) {
    super.onCreateOptionsMenu(menu);
    getMenuInflater().inflate(R.menu.form, menu);
    return true;
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    int itemId = item.getItemId();
    if (itemId == R.id.action_save_form) {
      saveEntry();
      return true;
    }

    if (itemId == android.R.id.home) {
      metrics.event("edit_" +dataType.getEntryClass().getSimpleName()+"_cancelled");
      finish();
      return true;
    }

    if (itemId == R.id.action_help) {
      HelpLauncher.Companion.launchFromActivity(this);
      return true;
    }

    return super.onOptionsItemSelected(item);
  }

  /**
   * Any exception while reading or validating the form, including a missing fragment, becomes a
   * generic message. Failed validation shows only its first failure. The method returns true in
   * every case because the menu item has been handled either way.
   */
  protected boolean saveEntry() {
    String message = null;
    BaseEntry entry = null;
    try {
      FormFragment frag = (FormFragment) getSupportFragmentManager().findFragmentByTag("entry");
      entry = frag.getUpdatedEntry();

      ValidationResult validationResult = entry.validate();
      if (!validationResult.isValid()) {
        message = validationResult.getFirstValidationFailure();
      }
    } catch (Exception e) {
      message = "Could not save due to errors.";
    }

    if (message != null) {
      Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    } else {
      new SaveTask().executeOnExecutor(Concurrency.Database.executor, entry);
    }
    return true;
  }

  /**
   * onPreExecute and onPostExecute run on the UI thread around the background write, so the
   * progress dialog blocks the form until the save settles.
   */
  private class SaveTask extends AsyncTask<BaseEntry, Void, Boolean> {

    ProgressDialog progressDialog;

    @Override protected void onPreExecute() {
      super.onPreExecute();
      progressDialog = new ProgressDialog(EditEntryActivity.this);
      progressDialog.setIndeterminate(true);
      progressDialog.setTitle("Saving");
      progressDialog.setMessage("Saving your Entry");
      progressDialog.show();
    }

    @Override protected Boolean doInBackground(BaseEntry... entries) {
      try {
        // Any exception from put is caught and reported as failure; the activity then shows a
        // message and stays open so the user can retry.
        BgtApp.get().getComponent().getEntryRepository().put(entries);
        metrics.event("edit_" + dataType.getEntryClass().getSimpleName() + "_completed");
      } catch (Exception e) {
        metrics.event("edit_" + dataType.getEntryClass().getSimpleName() + "_failed");
        return false;
      }
      return true;
    }

    /**
     * On failure the activity and its form stay as they were, and only a toast is shown.
     */
    @Override protected void onPostExecute(Boolean success) {
      super.onPostExecute(success);
      progressDialog.dismiss();
      if(success) {
        finish();
      } else {
        Toast.makeText(EditEntryActivity.this, "Could not save due to errors.", Toast.LENGTH_LONG).show();
      }

    }
  }
}
