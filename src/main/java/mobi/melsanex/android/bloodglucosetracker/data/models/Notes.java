/*
 * Keeps free-text notes in private SharedPreferences under one key, while a registered observer
 * holds the live text. Reads prefer the observer's text and save it. Clearing empties both the
 * observer and the stored value.
 */
package mobi.melsanex.android.bloodglucosetracker.data.models;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.ref.WeakReference;

public class Notes {

    /**
     * Static, so every Notes instance shares one observer; the weak reference lets the observer be
     * collected, after which reads fall back to the stored text.
     */
    private static WeakReference<NotesObserver> notesObserver = new WeakReference<>(null);

    private final SharedPreferences sharedPreferences;

    public Notes(Context context) {
        sharedPreferences = context.getSharedPreferences("liveNotes", Context.MODE_PRIVATE);
    }

    public void saveNotes(String notes) {
        // apply writes to disk in the background and returns at once.
        sharedPreferences.edit().putString("notes", notes).apply();
    }

    public String getNotes() {
        NotesObserver observer = notesObserver.get();
        if (observer != null) {
            String notes = observer.getCurrentNotes();
            saveNotes(notes);
            return notes;
        } else {
            return sharedPreferences.getString("notes", "");
        }
    }

    public void clearNotes() {
        NotesObserver observer = notesObserver.get();
        if (observer != null) {
            observer.clearNotes();
        }
        sharedPreferences.edit().remove("notes").apply();
    }

    public void setNotesObserver(NotesObserver observer) {
        notesObserver = new WeakReference<NotesObserver>(observer);
    }

    public void clearNotesObserver() {
        notesObserver = new WeakReference<NotesObserver>(null);
    }

    public interface NotesObserver {
        String getCurrentNotes();
        void clearNotes();
    }

}
