/*
 * Edits the shared notes text in a single field. The text is loaded from Notes on resume and saved
 * back on pause. While resumed, the fragment is registered as Notes' observer, through which Notes
 * can read the live text or clear the field.
 */
package mobi.melsanex.android.bloodglucosetracker.ui.notes;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import mobi.melsanex.android.bloodglucosetracker.R;
import mobi.melsanex.android.bloodglucosetracker.data.models.Notes;

/**
 * The Notepad tab: notes typed here are kept in Notes and pre-fill the next new blood sugar entry.
 */
public class NotesFragment extends Fragment implements Notes.NotesObserver {

    private Notes notes;
    private EditText notesView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Notes is built from the activity, once per fragment instance rather than once per view.
        notes = new Notes(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_notes, container, false);
        notesView = rootView.findViewById(R.id.notepad_text);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read before registering, while the stored notes are what getNotes returns.
        notesView.setText(notes.getNotes());
        notes.setNotesObserver(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The observer is dropped first, and then the field's text is saved, so the stored notes
        // are what was typed at pause.
        notes.clearNotesObserver();
        notes.saveNotes(getCurrentNotes());
    }

    @Override
    public String getCurrentNotes() {
        return notesView.getText().toString();
    }

    @Override
    public void clearNotes() {
        // Clears only the field; the stored notes change at the next pause, when this empty text
        // is saved.
        notesView.setText("");
    }
}
