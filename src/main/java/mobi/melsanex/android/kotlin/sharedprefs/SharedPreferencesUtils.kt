/*
 * Batches preference writes: modify opens one Editor and hands it to the lambda, which stores
 * key-value pairs through the infix setters, and then commits them together.
 */
package mobi.melsanex.android.kotlin.sharedprefs

import android.content.SharedPreferences

fun SharedPreferences.modify(method: (SharedPreferences.Editor) -> (Unit)) {
    val editor = this.edit()
    method(editor)
    // commit writes on the calling thread before returning; if the lambda throws, this line is
    // never reached and nothing is saved.
    editor.commit()
}

infix fun SharedPreferences.Editor.setString(pair: Pair<String, String>) {
    this.putString(pair.first, pair.second)
}

infix fun SharedPreferences.Editor.setInt(pair: Pair<String, Int>) {
    this.putInt(pair.first, pair.second)
}

infix fun SharedPreferences.Editor.setLong(pair: Pair<String, Long>) {
    this.putLong(pair.first, pair.second)
}

infix fun SharedPreferences.Editor.setBoolean(pair: Pair<String, Boolean>) {
    this.putBoolean(pair.first, pair.second)
}

infix fun SharedPreferences.Editor.setFloat(pair: Pair<String, Float>) {
    this.putFloat(pair.first, pair.second)
}

infix fun SharedPreferences.Editor.setStrings(pair: Pair<String, Collection<String>>) {
    // The stored value is a set, so duplicate strings in the collection collapse into one.
    this.putStringSet(pair.first, pair.second.toSet())
}
