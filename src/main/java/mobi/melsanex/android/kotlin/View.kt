/*
 * Inflates a layout with this group as parent for its layout params, without attaching it.
 */
package mobi.melsanex.android.kotlin

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

fun ViewGroup.inflate(layoutRes: Int): View {
    return LayoutInflater.from(context).inflate(layoutRes, this, false)
}
