/*
 * Dialog-style activity for editing one A1c entry. It places an A1cFragment under the tag "entry".
 * Its Save button reads the form back and stores it through SaveToRepositoryTask, closing only
 * after a successful save, while Cancel closes it directly.
 */
package mobi.melsanex.android.bloodglucosetracker.ui.a1c;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import mobi.melsanex.android.analytics.Metrics;
import mobi.melsanex.android.bloodglucosetracker.R;
import mobi.melsanex.android.bloodglucosetracker.models.AverageEntry;
import mobi.melsanex.android.bloodglucosetracker.ui.SaveToRepositoryTask;
import mobi.melsanex.android.dialogs.AlertDialogActivity;
import mobi.melsanex.android.dialogs.DialogButton;

import org.parceler.Parcels;

public class EditA1cActivity extends AlertDialogActivity {

	/**
	 * The entry travels as a Parcels-wrapped extra, which onCreate unwraps for the fragment.
	 */
	public static Intent getIntent(Context context, AverageEntry entry) {
		Intent intent = new Intent(context, EditA1cActivity.class);
		intent.putExtra("entry", Parcels.wrap(entry));
		return intent;
	}

	Metrics metrics;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		metrics = new Metrics(this, getClass().getSimpleName());
		// After recreation the FragmentManager brings back the existing fragment, so a fragment is
		// added only on first creation.
		if (savedInstanceState == null) {
			AverageEntry e  = Parcels.unwrap(getIntent().getParcelableExtra("entry"));
			getFragmentManager().beginTransaction().
					replace(R.id.viewContainer, A1cFragment.getInstance(e), "entry")
					.commit();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		metrics.screenShown();

	}

	@Override
	public DialogButton getPositiveButton() {
		return new DialogButton("Save", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveEntry();
			}
		});
	}

	private boolean saveEntry() {

		final AverageEntry entry;
		try {
			A1cFragment fragment = (A1cFragment) getFragmentManager().findFragmentByTag("entry");
			// Any exception while reading the form shows a toast and keeps the dialog open.
			entry = fragment.getEntry();
		} catch (Exception e) {
			Toast.makeText(EditA1cActivity.this, "Could not save due to errors.", Toast.LENGTH_LONG).show();
			return true;
		}

		// The save runs in the task; only onSuccess closes the activity.
		new SaveToRepositoryTask<AverageEntry>(this) {
			@Override
			public void onSuccess() {
				finish();
			}

			@Override
			public void onFailure() {

			}
		}.execute(entry);
		return true;
	}

	@Override
	public DialogButton getNegativeButton() {
		return new DialogButton("Cancel", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

}
