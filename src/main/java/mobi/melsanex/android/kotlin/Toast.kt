/*
 * Shows a long or short toast with the given text from any Context.
 */
package mobi.melsanex.android.kotlin

import android.content.Context
import android.widget.Toast

fun Context.toastLong(string: String) {
    Toast.makeText(this, string, Toast.LENGTH_LONG).show()
}

fun Context.toastShort(string: String) {
    Toast.makeText(this, string, Toast.LENGTH_SHORT).show()
}
