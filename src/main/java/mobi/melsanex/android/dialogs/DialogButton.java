/*
 * Button config read by AlertDialogDelegate: a label, given as a string resource id or a literal
 * string, plus a click listener. Each public constructor sets one label source and leaves the
 * other null.
 */
package mobi.melsanex.android.dialogs;

import android.view.View;

public class DialogButton {

    /**
     * Boxed so the string constructor can leave it null.
     */
    final Integer buttonStringResource;
    final String buttonString;
    final View.OnClickListener listener;

    private DialogButton(final Integer buttonStringResource, final String buttonString, final View.OnClickListener listener) {
        this.buttonStringResource = buttonStringResource;
        this.buttonString = buttonString;
        this.listener = listener;
    }

    public DialogButton(final int buttonStringResource, final View.OnClickListener listener) {
        this(buttonStringResource, null, listener);
    }

    public DialogButton(final String buttonString, final View.OnClickListener listener) {
        this(null, buttonString, listener);
    }

}
