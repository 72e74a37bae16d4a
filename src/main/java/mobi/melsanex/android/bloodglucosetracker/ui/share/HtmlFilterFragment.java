/*
 * Collects a date range, a set of blood sugar events and the notes/tags flags, builds an HTML
 * table of the matching entries, and hands it to a share chooser as a file. onShareClick checks
 * the input on the main thread behind a progress dialog. shareAsHtml then runs an AsyncTask on the
 * database executor: onPreExecute captures the checkbox states, doInBackground runs the queries,
 * builds the HTML and writes the file, and onPostExecute starts the chooser or shows an error.
 * Background failures come back as a null Intent.
 */
package mobi.melsanex.android.bloodglucosetracker.ui.share;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v4.util.ArrayMap;
import android.util.SparseBooleanArray;
import android.widget.Toast;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.EnumSet;
import java.util.LinkedList;

import mobi.melsanex.android.bloodglucosetracker.BgtApp;
import mobi.melsanex.android.bloodglucosetracker.data.EntryRepository;
import mobi.melsanex.android.bloodglucosetracker.data.files.ReportsStorage;
import mobi.melsanex.android.bloodglucosetracker.data.html.HtmlEmailGenerator;
import mobi.melsanex.android.bloodglucosetracker.data.models.BaseEntry;
import mobi.melsanex.android.bloodglucosetracker.data.models.bloodsugar.BloodSugarEntry;
import mobi.melsanex.android.bloodglucosetracker.data.models.bloodsugar.Event;
import mobi.melsanex.android.bloodglucosetracker.util.Concurrency;
import mobi.melsanex.android.log.LBLog;

    public class HtmlFilterFragment extends CommonFilterFragment {

        /**
         * Gives the dialog an empty argument bundle, so later reads of getArguments get a bundle
         * rather than null.
         */
        public static HtmlFilterFragment getInstance() {
            HtmlFilterFragment dialog = new HtmlFilterFragment();
            dialog.setArguments(new Bundle());

            return dialog;
        }


    @Override
    public Dialog setupDialog(Dialog dialog) {
            dialog.setTitle("Generate File");


            return dialog;
        }

        @Override
    EnumSet<FilterViews> showViews() {
            // Requests every section: date range, event list and the notes/tags checkboxes.
            return EnumSet.allOf(FilterViews.class);
        }

        @Override
        void onShareClick() {
            SparseBooleanArray selected = eventList.getCheckedItemPositions();
            Event[] allEvents = Event.values();
            LinkedList<Event> eventsToShare = new LinkedList<>();

            final ProgressDialog dlg = new ProgressDialog(getActivity());
            dlg.setTitle("Gathering data");
            dlg.setCancelable(false);
            dlg.setIndeterminate(true);
            // The progress dialog is shown before validation, so both early returns below must
            // dismiss it.
            dlg.show();

            // before is strict, so equal start and end instants are rejected too.
            if (getStartDate().before(getEndDate()) == false) {
                dlg.dismiss();
                Toast.makeText(getActivity(), "Your from date must be before your to date.", Toast.LENGTH_LONG).show();
                return;
            }

            // Checked positions are mapped to events by ordinal. A position the list never
            // recorded reads as false.
            for (int i = 0; i < allEvents.length; i++) {
                if (selected.get(i)) {
                    eventsToShare.add(allEvents[i]);
                }
            }

            if (eventsToShare.size() < 1) {
                dlg.dismiss();
                Toast.makeText(getActivity(), "Please select at least one event to share.", Toast.LENGTH_LONG).show();
                return;
            }

            shareAsHtml(dlg, eventsToShare);
        }

        private void shareAsHtml(final ProgressDialog dlg, final LinkedList<Event> eventsToShare) {
            new AsyncTask<Void, Void, Intent>(){

                // Copied on the main thread in onPreExecute, because doInBackground runs off that
                // thread and must not touch the views.
                private boolean includeTagsChecked;
                private boolean includeNotesChecked;

                @Override
                protected void onPreExecute() {
                    includeTagsChecked = includeTags.isChecked();
                    includeNotesChecked = includeNotes.isChecked();
                }

                @Override
                protected Intent doInBackground(Void... params) {
                    File bgFile = ReportsStorage.createReportsFile(getActivity());
                    Intent shareIntent;

                    // A null file means no report file could be reserved; returning null makes
                    // onPostExecute show the failure toast.
                    if(bgFile == null) {
                        LBLog.e("Couldn't reserve html file!");
                        return null;
                    }

                    try {
                        // Maps each entry type to its entries. Blood sugar entries are filtered by
                        // the chosen events, while every other enabled type uses only the date
                        // range.
                        ArrayMap dataSets = new ArrayMap<>();
                        dataSets.put(BloodSugarEntry.class, getBloodSugarEntriesForEvents(eventsToShare));

                        EntryRepository.WithQueryBuilder withQueryBuilder = builder -> {
                            builder.orderBy("date desc");
                            builder.withSelection("date > ? and date < ?", String.valueOf(getStartDate().getTime().getTime()), String.valueOf(getEndDate().getTime().getTime()));
                            return builder;
                        };

                        EntryRepository repository = BgtApp.get().getComponent().getEntryRepository();
                        for(Class<? extends BaseEntry<?>> type:settings.getEnabledDataTypes()) {
                            // Skipped so the event-filtered blood sugar set put above is not
                            // replaced by an unfiltered one.
                            if(type != BloodSugarEntry.class) {
                                dataSets.put(type, repository.allWith(type, withQueryBuilder));
                            }
                        }


                        HtmlEmailGenerator gen = new HtmlEmailGenerator(getActivity(), dataSets);
                        String finishedHtml = gen.produceHtmlTable(includeTagsChecked, includeNotesChecked);


                        // Closed even when write throws.
                        try (FileWriter writer = new FileWriter(bgFile)) {
                            writer.write(finishedHtml);
                        }
                    } catch (IOException e) {
                        // Any IO failure while building or writing the file is logged and becomes
                        // a null Intent.
                        metrics.exception("Couldn't create file", e);
                        return null;
                    }

                    shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/html");
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Blood sugar readings.");
                    // The file is sent as a content URI from FileProvider, so the receiving app
                    // can open it without a file path; the authority must match the provider the
                    // app declares.
                    shareIntent.putExtra(Intent.EXTRA_STREAM,
                            FileProvider.getUriForFile(
                                    getActivity(),
                                    "mobi.melsanex.android.bloodglucosetracker.fileprovider",
                                    bgFile));
                    return shareIntent;
                }

                @Override
                protected void onPostExecute(Intent intent) {
                    // Dismissed first so the progress dialog closes on both the failure path and
                    // the success path.
                    dlg.dismiss();

                    if (intent == null) {
                        metrics.event("UIEvent", "Share", "Share failed");
                        Toast.makeText(getActivity(), "Sorry, there was a problem.", Toast.LENGTH_LONG).show();
                        return;
                    }

                    startActivity(Intent.createChooser(intent, "Share your readings with:"));
                    metrics.event("UIEvent", "Share", "Share successful");
                    // The filter dialog closes only on success; after a failure it stays open for
                    // another try.
                    dismiss();
                }
            }.executeOnExecutor(Concurrency.Database.executor);
        }

        @Override
        public void onResume() {
            super.onResume();
            // Reports the screen under the metrics name set in CommonFilterFragment.onCreate.
            metrics.screenShown();
        }
    }
