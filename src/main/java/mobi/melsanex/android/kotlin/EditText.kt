/*
 * Registers a TextWatcher on the EditText that passes the field's whole current text to a callback
 * after each change.
 */
package mobi.melsanex.android.kotlin

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

fun EditText.onTextChange(method: (String) -> (Unit)) {
    this.addTextChangedListener(object : TextWatcher {
        override fun afterTextChanged(editable: Editable?) {
        }

        override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
            // A null sequence would reach the callback as the text "null".
            method(sequence.toString())
        }
    })


}
