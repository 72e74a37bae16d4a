/*
 * Exports every stored health entry to a JSON document and restores entries from one. Button taps
 * open a system document picker. On pre-KitKat devices an export is instead written to a cache
 * file and offered through a share chooser. Picked URIs come back through onActivityResult, which
 * reads or writes the file on the database executor. An imported backup then goes to
 * PrepareRestoreTask, which loads the current entries and, if blood sugar or A1c data exists, asks
 * whether to wipe it and which side wins conflicts. RestoreDataTask then merges both sides by sync
 * id and writes the result.
 */
package mobi.melsanex.android.bloodglucosetracker.ui.settings.backup;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import mobi.melsanex.android.bloodglucosetracker.BgtApp;
import mobi.melsanex.android.bloodglucosetracker.analytics.UserProperties;
import mobi.melsanex.android.bloodglucosetracker.data.EntryRepository;
import mobi.melsanex.android.bloodglucosetracker.data.json.JsonIo;
import mobi.melsanex.android.bloodglucosetracker.data.json.JsonIo.FullDataBackup;
import mobi.melsanex.android.bloodglucosetracker.data.models.a1c.A1cEntry;
import mobi.melsanex.android.bloodglucosetracker.data.models.bloodpressure.BloodPressureEntry;
import mobi.melsanex.android.bloodglucosetracker.data.models.bloodsugar.BloodSugarEntry;
import mobi.melsanex.android.bloodglucosetracker.data.models.food.FoodEntry;
import mobi.melsanex.android.bloodglucosetracker.data.models.medication.MedicationEntry;
import mobi.melsanex.android.bloodglucosetracker.data.models.weight.WeightEntry;
import mobi.melsanex.android.bloodglucosetracker.data.sync.SyncableItem;
import static mobi.melsanex.android.bloodglucosetracker.util.Concurrency.Database;

public class BackupFragment extends Fragment implements BackupActionSelectorView.ActionListener {

	/**
	 * Set by the component injection in onCreateView and read when a picker result has been
	 * handled.
	 */
	@Inject
	UserProperties userProperties;
	JsonIo jsonIo = new JsonIo();
	/**
	 * These request codes tell onActivityResult whether the returned URI is a file to read or a
	 * document to write.
	 */
	private static final int IMPORT_CODE = 864;
	private static final int EXPORT_CODE = 865;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		BgtApp.get().getComponent().inject(this);
		getActivity().setTitle("Backup & Restore");
		// The view keeps only a weak reference to this fragment as its listener.
		BackupActionSelectorView view = new BackupActionSelectorView(getActivity());
		view.setActionListener(this);
		return view;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, final Intent data) {
		// A cancelled picker, or any other non-OK result, does no file work and records no usage.
		if (Activity.RESULT_OK != resultCode) {
			return;
		}
		// File I/O runs on Database.executor. The task yields a parsed backup only for a
		// successful import; exports, failures and unknown request codes yield null.
		new AsyncTask<Void, Void, FullDataBackup>() {

			@Override
			protected FullDataBackup doInBackground(Void... voids) {
				Uri fileUri = data.getData();
				FullDataBackup backup = null;

				switch (requestCode) {
					case IMPORT_CODE:
						try {
							// A failed open or parse goes to the catch below; a parse error of any
							// other exception type is not caught here.
							backup = readBackupFromFile(fileUri);
						} catch (IOException e) {
							// The toast is shown on the main thread; on failure the backup stays
							// null and no restore is started.
							getActivity().runOnUiThread(() -> Toast.makeText(getActivity(), "There was a problem reading that file.", Toast.LENGTH_LONG).show());
						}
						break;
					case EXPORT_CODE:
						try {
							writeExportToFile(fileUri);
						} catch (IOException e) {
							getActivity().runOnUiThread(() -> Toast.makeText(getActivity(), "There was a problem writing to that file.", Toast.LENGTH_LONG).show());

						}
						break;
				}
				return backup;
			}

			@Override
			protected void onPostExecute(FullDataBackup backup) {
				// This runs for every OK result of either request code, whether or not the read or
				// write succeeded.
				userProperties.setUsedJsonBackup();
				if (backup != null) {
					// The restore is a separate task so that current entries are loaded off the
					// main thread before any dialog is shown.
					new PrepareRestoreTask().executeOnExecutor(Database.executor, backup);
				}
			}
		}.executeOnExecutor(Database.executor);
	}

	/**
	 * The whole stream is handed to JsonIo. A null stream from the resolver is turned into an
	 * IOException, so the caller shows the import error toast.
	 */
	private FullDataBackup readBackupFromFile(Uri fileUri) throws IOException {
		InputStream inputStream = getActivity().getContentResolver().openInputStream(fileUri);

		if (inputStream == null) {
			throw new IOException("Failed to open outputstream!");
		}

		// Closed even when parsing throws.
		try {
			return jsonIo.readFromJson(inputStream);
		} finally {
			inputStream.close();
		}
	}

	/**
	 * Builds a backup from every entry in the repository and writes it as JSON to the URI. It
	 * serves both picked documents and the pre-KitKat cache file.
	 */
	private void writeExportToFile(Uri fileUri) throws IOException {
		OutputStream outputStream = getActivity().getContentResolver().openOutputStream(fileUri);
		if (outputStream == null) {
			throw new IOException("Failed to open outputstream!");
		}
		EntryRepository entryRepository = BgtApp.get().getComponent().getEntryRepository();
		entryRepository.all(BloodSugarEntry.class).iterator();


		FullDataBackup backupToWrite = new FullDataBackup();
		backupToWrite.populateFrom(entryRepository);

		try {
			jsonIo.writeToJson(outputStream, backupToWrite);
		} finally {
			outputStream.close();
		}
	}

	@Override
	public void importSelected() {
		// Before KitKat there is no document picker, so any app that gives content is asked.
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("*/*");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
			intent.setType("*/*");
			intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{
					"application/*",
					"text/*"
			});
			intent.putExtra(Intent.EXTRA_TITLE, "BloodGlucoseTrackerBackup.json");
			intent.addCategory(Intent.CATEGORY_OPENABLE);
		}
		startActivityForResult(Intent.createChooser(intent, "Import file"), IMPORT_CODE);
	}

	@Override
	public void exportSelected() {
		// On KitKat and later the user chooses where the new JSON document goes; the write itself
		// happens in onActivityResult under EXPORT_CODE.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_CREATE_DOCUMENT);
			intent.addCategory(Intent.CATEGORY_OPENABLE);
			intent.setType("application/json");
			startActivityForResult(Intent.createChooser(intent, "Export file"), EXPORT_CODE);

		} else {
			// Older devices have no create-document picker, so the export goes to bgtbackup.json
			// in the app's cache directory and is then shared.
			new ExportOnOldDeviceTask().executeOnExecutor(Database.executor, Uri.fromFile(new File(getActivity().getCacheDir(), "bgtbackup.json")));
		}
	}

	/**
	 * Outcome of the pre-KitKat export: the target URI plus, on failure, the exception. A null
	 * exception means success.
	 */
	public class Result {
		Uri uri;
		Exception exception;

		Result(Uri uri, Exception e) {
			this.uri = uri;
			this.exception = e;
		}

		Result(Uri uri) {
			this(uri, null);
		}
	}

	/**
	 * Writes the export to the cache file on the database executor, then on the main thread either
	 * shows a failure toast or opens a share chooser for the file.
	 */
	private class ExportOnOldDeviceTask extends AsyncTask<Uri, Void, Result> {

		@Override
		protected Result doInBackground(Uri... uris) {
			// With no URI given, it returns a result whose exception is null.
			if (uris.length == 0) {
				return new Result(null);
			}
			Uri out = uris[0];

			try {
				writeExportToFile(out);

				File file = new File(out.getPath());
				// writing the export already creates the file
				boolean createdFile = file.exists() || file.createNewFile();

				// The cache file stays readable by this app alone; the app receiving the share
				// opens it through the FileProvider's grant.
				if (!createdFile || !file.setReadable(true, true)) {
					return new Result(out, new IllegalStateException("Couldn't create file"));
				}
			} catch (Exception e) {
				// Any failure is returned instead of thrown, so onPostExecute can report it on the
				// main thread.
				return new Result(out, e);
			}
			return new Result(out);
		}

		@Override
		protected void onPostExecute(Result result) {
			// Success and failure are told apart only by the exception; the URI appears in the
			// failure message.
			if (result.exception != null) {
				Toast.makeText(getActivity(), "Failed to write export to " + result.uri.toString(), Toast.LENGTH_LONG).show();
			} else {
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("application/json");
				intent.putExtra(Intent.EXTRA_SUBJECT, "backup.json");
				// The file path is turned into a content URI under the app's FileProvider
				// authority, so the receiving app reads the file through the provider.
				intent.putExtra(
						Intent.EXTRA_STREAM, FileProvider.getUriForFile(getActivity(), "mobi.melsanex.android.bloodglucosetracker.fileprovider", new File(result.uri.getPath())));
				startActivity(Intent.createChooser(intent, "Save backup"));
			}
		}
	}

	/**
	 * Loads iterators over every local entry type on the database executor, then decides on the
	 * main thread how the restore treats existing data.
	 */
	public class PrepareRestoreTask extends AsyncTask<FullDataBackup, Void, MergePrepare> {

		@Override
		protected MergePrepare doInBackground(FullDataBackup... backups) {
			MergePrepare result = new MergePrepare();
			EntryRepository entryRepository = BgtApp.get().getComponent().getEntryRepository();
			// Only the first backup passed in is used.
			result.backup = backups[0];
			// These iterators are read later by RestoreDataTask; on each restore path every one of
			// them is drained exactly once.
			result.entries = entryRepository.all(BloodSugarEntry.class).iterator();
			result.averages = entryRepository.all(A1cEntry.class).iterator();
			result.pressures = entryRepository.all(BloodPressureEntry.class).iterator();
			result.foods = entryRepository.all(FoodEntry.class).iterator();
			result.medications = entryRepository.all(MedicationEntry.class).iterator();
			result.weights = entryRepository.all(WeightEntry.class).iterator();
			return result;
		}

		@Override
		protected void onPostExecute(final MergePrepare prepare) {
			// Only blood sugar and A1c entries are checked. If both are empty, the restore runs
			// with the defaults (keep local data, backup wins conflicts), even when other entry
			// types exist locally.
			if (prepare.entries.hasNext() || prepare.averages.hasNext()) {
				// Cancelling either dialog starts no restore and leaves the data as it is.
				new AlertDialog.Builder(getActivity())
						.setTitle("Data exists")
						.setMessage("You already have data on this phone. What would you like to remove it before restoring? " +
								"If you're not sure, select 'no'.")
						.setCancelable(true)
						.setPositiveButton("Yes, remove all data.", (dialog, which) -> {
							// replace keeps its default of true, so after the wipe the backup
							// entries are what gets written.
							prepare.clearFirst = true;
							new RestoreDataTask().executeOnExecutor(Database.executor, prepare);
						})
						.setNegativeButton("No, keep my data." , (dialog, which) -> {
							prepare.clearFirst = false;
							new AlertDialog.Builder(getActivity())
									.setTitle("Handling conflicts")
									.setMessage("In case we have the same entry on your phone as in your backup file, which would you like us to keep? " +
											"If you're not sure, select 'Prefer phone data'.")
									.setPositiveButton("Prefer phone data.", (dialog1, which1) -> {
										// Phone wins: backup entries go into the maps first and
										// the local entries then overlay them.
										prepare.replace = false;
										new RestoreDataTask().executeOnExecutor(Database.executor, prepare);
									})
									.setNegativeButton("Prefer backup data." , (dialog1, which1) -> {
										prepare.replace = true;
										new RestoreDataTask().executeOnExecutor(Database.executor, prepare);
									})
									.setCancelable(true)
									.show();
						})
						.show();
			} else {
				new RestoreDataTask().executeOnExecutor(Database.executor, prepare);
			}
		}
	}

	/**
	 * Carries the loaded state and the user's choices from PrepareRestoreTask to RestoreDataTask.
	 * clearFirst deletes every local entry before writing; replace picks which side overlays the
	 * other when sync ids match.
	 */
	public class MergePrepare {
		JsonIo.FullDataBackup backup;
		/**
		 * Iterators over local entries as loaded; each can be traversed once, so each is read by a
		 * single toList call.
		 */
		Iterator<BloodSugarEntry> entries;
		Iterator<A1cEntry> averages;
		Iterator<BloodPressureEntry> pressures;
		Iterator<FoodEntry> foods;
		Iterator<MedicationEntry> medications;
		Iterator<WeightEntry> weights;
		boolean clearFirst = false;
		boolean replace = true;

	}

	/**
	 * Merges local and backup entries per type and writes the result. It returns the exception
	 * from the writes, or null on success.
	 */
	public class RestoreDataTask extends AsyncTask<MergePrepare, Void, Exception> {

		@Override
		protected Exception doInBackground(MergePrepare... mergePrepares) {

			EntryRepository entryRepository = BgtApp.get().getComponent().getEntryRepository();
			// Only the first MergePrepare passed in is used.
			MergePrepare prepare = mergePrepares[0];
			Map<String, BloodSugarEntry> firstSugarsMap = new HashMap<>();
			Map<String, A1cEntry> firstA1cMap = new HashMap<>();
			Map<String, BloodPressureEntry> firstPressureMap = new HashMap<>();
			Map<String, FoodEntry> firstFoodMap = new HashMap<>();
			Map<String, MedicationEntry> firstMedicationMap = new HashMap<>();
			Map<String, WeightEntry> firstWeightMap = new HashMap<>();

			List<BloodSugarEntry> firstFilledSugars = new ArrayList<>();
			List<BloodSugarEntry> secondFilledSugars = new ArrayList<>();

			List<A1cEntry> firstFilledA1c = new ArrayList<>();
			List<A1cEntry> secondFilledA1c = new ArrayList<>();

			List<BloodPressureEntry> firstFilledPressures = new ArrayList<>();
			List<BloodPressureEntry> secondFilledPressures = new ArrayList<>();

			List<FoodEntry> firstFilledFoods = new ArrayList<>();
			List<FoodEntry> secondFilledFoods = new ArrayList<>();

			List<MedicationEntry> firstFilledMedications = new ArrayList<>();
			List<MedicationEntry> secondFilledMedications = new ArrayList<>();

			List<WeightEntry> firstFilledWeights = new ArrayList<>();
			List<WeightEntry> secondFilledWeights = new ArrayList<>();

			// Wiping drains the local iterators, so the first lists stay empty and only the second
			// lists (the backup, under the default replace) are written.
			if (prepare.clearFirst) {
				entryRepository.delete(this.<BloodSugarEntry>toList(prepare.entries).toArray(new BloodSugarEntry[]{}));
				entryRepository.delete(this.<A1cEntry>toList(prepare.averages).toArray(new A1cEntry[]{}));

				entryRepository.delete(this.<BloodPressureEntry>toList(prepare.pressures).toArray(new BloodPressureEntry[]{}));
				entryRepository.delete(this.<FoodEntry>toList(prepare.foods).toArray(new FoodEntry[]{}));
				entryRepository.delete(this.<MedicationEntry>toList(prepare.medications).toArray(new MedicationEntry[]{}));
				entryRepository.delete(this.<WeightEntry>toList(prepare.weights).toArray(new WeightEntry[]{}));

			} else {
				// When not wiping, the first lists get the side that loses conflicts: local data
				// when replace is true, backup data when it is false.
				if (prepare.replace) {
					firstFilledSugars.addAll(this.<BloodSugarEntry>toList(prepare.entries));
					firstFilledA1c.addAll(this.<A1cEntry>toList(prepare.averages));
					firstFilledPressures.addAll(this.<BloodPressureEntry>toList(prepare.pressures));
					firstFilledFoods.addAll(this.<FoodEntry>toList(prepare.foods));
					firstFilledMedications.addAll(this.<MedicationEntry>toList(prepare.medications));
					firstFilledWeights.addAll(this.<WeightEntry>toList(prepare.weights));
				} else {
					firstFilledSugars.addAll(prepare.backup.getBloodSugarEntries());
					firstFilledA1c.addAll(prepare.backup.getA1cEntries());
					firstFilledPressures.addAll(prepare.backup.getBloodPressureEntries());
					firstFilledFoods.addAll(prepare.backup.getFoodEntries());
					firstFilledMedications.addAll(prepare.backup.getMedicationEntries());
					firstFilledWeights.addAll(prepare.backup.getWeightEntries());
				}
			}

			// The second lists get the winning side. They are added to the maps after the first
			// lists, so they overwrite entries with the same sync id.
			if (prepare.replace) {
				secondFilledSugars.addAll(prepare.backup.getBloodSugarEntries());
				secondFilledA1c.addAll(prepare.backup.getA1cEntries());
				secondFilledPressures.addAll(prepare.backup.getBloodPressureEntries());
				secondFilledFoods.addAll(prepare.backup.getFoodEntries());
				secondFilledMedications.addAll(prepare.backup.getMedicationEntries());
				secondFilledWeights.addAll(prepare.backup.getWeightEntries());
			} else {
				secondFilledSugars.addAll(this.<BloodSugarEntry>toList(prepare.entries));
				secondFilledA1c.addAll(this.<A1cEntry>toList(prepare.averages));
				secondFilledPressures.addAll(this.<BloodPressureEntry>toList(prepare.pressures));
				secondFilledFoods.addAll(this.<FoodEntry>toList(prepare.foods));
				secondFilledMedications.addAll(this.<MedicationEntry>toList(prepare.medications));
				secondFilledWeights.addAll(this.<WeightEntry>toList(prepare.weights));
			}

			//prepare the items from the first data store.

			for (BloodSugarEntry entry : firstFilledSugars) {
				addToMap(entry, firstSugarsMap);
			}

			for (A1cEntry entry : firstFilledA1c) {
				addToMap(entry, firstA1cMap);
			}

			for (BloodPressureEntry entry : firstFilledPressures) {
				addToMap(entry, firstPressureMap);
			}

			for (FoodEntry entry : firstFilledFoods) {
				addToMap(entry, firstFoodMap);
			}

			for (MedicationEntry entry : firstFilledMedications) {
				addToMap(entry, firstMedicationMap);
			}

			for (WeightEntry entry : firstFilledWeights) {
				addToMap(entry, firstWeightMap);
			}
			//Overlay entries from the second data store with an id -> local id.
			for (BloodSugarEntry entry : secondFilledSugars) {
				// Example with replace true: a local entry has sync id s and local id 7, and a
				// backup entry has sync id s and no local id. The local entry is stored under s
				// first. The backup entry then takes local id 7 and replaces it in the map, so a
				// single entry with local id 7 is written for s.
				addToMap(entry, firstSugarsMap);
			}

			for (A1cEntry entry : secondFilledA1c) {
				addToMap(entry, firstA1cMap);
			}

			for (BloodPressureEntry entry : secondFilledPressures) {
				addToMap(entry, firstPressureMap);
			}

			for (FoodEntry entry : secondFilledFoods) {
				addToMap(entry, firstFoodMap);
			}

			for (MedicationEntry entry : secondFilledMedications) {
				addToMap(entry, firstMedicationMap);
			}

			for (WeightEntry entry : secondFilledWeights) {
				addToMap(entry, firstWeightMap);
			}

			//flush to the db.

			try {
				// Writes each type's merged entries in order. An exception from one type skips the
				// types after it and is returned to onPostExecute.
				entryRepository.put(firstSugarsMap.values().toArray(new BloodSugarEntry[]{}));
				entryRepository.put(firstA1cMap.values().toArray(new A1cEntry[]{}));
				entryRepository.put(firstPressureMap.values().toArray(new BloodPressureEntry[]{}));
				entryRepository.put(firstFoodMap.values().toArray(new FoodEntry[]{}));
				entryRepository.put(firstMedicationMap.values().toArray(new MedicationEntry[]{}));
				entryRepository.put(firstWeightMap.values().toArray(new WeightEntry[]{}));
			} catch (Exception e) {
				return e;
			}

			return null;
		}

		// A replacing item takes over the local id of the entry it overwrites.
		private <T extends SyncableItem> void addToMap(T item, Map<String, T> map) {
			// If a sync id repeats within one list, the later entry wins and inherits the earlier
			// one's local id. An entry that replaces one with no local id keeps its own.
			T replacedEntry = map.get(item.getSyncId());
			if (replacedEntry != null && replacedEntry.getLocalId() != null) {
				item.setLocalId(replacedEntry.getLocalId());
			}
			map.put(item.getSyncId(), item);
		}

		@Override
		protected void onPostExecute(Exception error) {
			if (error != null) {
				// Only the exception's class name is shown to the user.
				Toast.makeText(getActivity(), "Failed to import due to " + error.getClass().getSimpleName(), Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(getActivity(), "Import completed!", Toast.LENGTH_LONG).show();
			}
		}

		/**
		 * Copies the iterator into a new list and exhausts it, so a second call on the same
		 * iterator returns an empty list.
		 */
		private <T> ArrayList<T> toList(Iterator<T> iter) {
			ArrayList<T> list = new ArrayList<T>();
			while (iter.hasNext()) {
				list.add(iter.next());
			}
			return list;
		}
	}
}
