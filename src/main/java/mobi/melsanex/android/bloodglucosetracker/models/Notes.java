/*
 * Keeps in-progress note text in a private SharedPreferences file and, when a live observer is
 * registered, reads from or clears that observer too. One static weak reference holds the observer
 * for every Notes instance, so registering through any instance affects all of them, and the
 * observer can be collected without being unregistered.
 */
package mobi.melsanex.android.bloodglucosetracker.models;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.ref.WeakReference;

/**
 * Holds notes as a user is composing them.
 */
public class Notes {

	public interface NotesObserver {
		void clearNotes();
		String getCurrentNotes();
	}

	private static WeakReference<NotesObserver> notesObserver = new WeakReference<>(null);

	private final SharedPreferences sharedPreferences;

	public Notes(Context context){
		sharedPreferences = context.getSharedPreferences("liveNotes", 0);
	}

	public void saveNotes(String notes) {
		sharedPreferences.edit().putString("notes", notes).apply();
	}

	public String getNotes(){
		String notes;
		// Read once into a local, because the weak reference may be cleared at any moment.
		NotesObserver observer = notesObserver.get();
		if (observer != null){
			notes = observer.getCurrentNotes();
			// Stores the live text so it is still there once the observer is gone.
			saveNotes(notes);
		} else {
			notes = sharedPreferences.getString("notes", "");
		}

		return notes;
	}

	public void clearNotes() {
		NotesObserver observer = notesObserver.get();
		if (observer != null){
			observer.clearNotes();
		}

		sharedPreferences.edit().remove("notes").apply();
	}

	public void setNotesObserver(NotesObserver observer){
		notesObserver = new WeakReference<>(observer);
	}

	public void clearNotesObserver(){
		notesObserver = new WeakReference<>(null);
	}

}
