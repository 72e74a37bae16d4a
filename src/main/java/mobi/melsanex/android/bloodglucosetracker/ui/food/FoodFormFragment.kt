package mobi.melsanex.android.bloodglucosetracker.ui.food

import android.widget.TextView

/**
 * Only parseInt's NumberFormatException counts as false; an empty string or a value beyond Int
 * range also fails.
 */
private fun isInt(s: String): Boolean {
    return try {
        Integer.parseInt(s)
        true
    } catch (nfe: NumberFormatException) {
        return false
    }
}

private fun setPercentage(view: TextView, value: Int) {
    // Left-justifies in at least 6 characters so the labels keep the same width: 5 becomes "(5%)
    // ".
    view.text = String.format("%-6s", "($value%)")
}
