/*
 * Holds the logic shared by the dialog hosts. In dialog mode, onCreateView wraps the host's custom
 * view in the alert layout with its button row, and onCreateDialog passes the base dialog through
 * the host's setupDialog. Otherwise, both return the host's plain view or dialog. setupButtons
 * maps the host's button configs onto the layout's three buttons.
 */
package mobi.melsanex.android.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

class AlertDialogDelegate {

    /**
     * Fixed slot order: negative goes to button1, neutral to button2 and positive to button3.
     */
    private static int[] buttonOrder = new int[3];

    static {
        buttonOrder[0] = R.id.button1;
        buttonOrder[1] = R.id.button2;
        buttonOrder[2] = R.id.button3;
    }

    private final AlertDialogCommon host;

    public AlertDialogDelegate(AlertDialogCommon host) {
        this.host = host;
    }

    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        if (host.isDialog()) {
            View root = inflater.inflate(R.layout.alert_dialog_fragment, container, false);
            ViewGroup viewContainer = (ViewGroup) root.findViewById(R.id.viewContainer);
            setupButtons(root);
            viewContainer.addView(host.createCustomView(inflater, viewContainer, savedInstanceState));
            return root;
        }

        // Outside dialog mode, the custom view is returned bare, without the button row.
        return host.createCustomView(inflater, container, savedInstanceState);
    }

    public final Dialog onCreateDialog(Bundle savedInstanceState){
        if (host.isDialog()) {
            Dialog dialog = host.superOnCreateDialog(savedInstanceState);
            // setupDialog may modify or replace the dialog; whatever it returns is what gets
            // shown.
            return host.setupDialog(dialog);
        } else {
            return host.superOnCreateDialog(savedInstanceState);
        }
    }

    /**
     * Utility method for setting up the buttons maintaining the button order.
     * @param parent the parent view of the buttons.
     */
    public void setupButtons(View parent) {
        // Each button's result is ORed in, so the container is hidden only when all three configs
        // are null. It is made visible again otherwise, which matters when setupButtons runs again
        // on the same view.
        boolean hasVisibleButtons = false;
        DialogButton negativeButton = host.getNegativeButton();
        Button negative = (Button) parent.findViewById(buttonOrder[0]);
        hasVisibleButtons |= setupButton(negative, negativeButton);

        DialogButton neutralButton = host.getNeutralButton();
        Button neutral = (Button) parent.findViewById(buttonOrder[1]);
        hasVisibleButtons |= setupButton(neutral, neutralButton);

        DialogButton positiveButton = host.getPositiveButton();
        Button positive = (Button) parent.findViewById(buttonOrder[2]);
        hasVisibleButtons |= setupButton(positive, positiveButton);

        View buttonContainer = parent.findViewById(R.id.buttonContainer);
        if(!hasVisibleButtons) {
            buttonContainer.setVisibility(View.GONE);
        } else {
            buttonContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns true when the button is shown. A non-null buttonString wins over the resource id,
     * and the listener is attached as given, even when it is null.
     */
    private boolean setupButton(Button button, DialogButton config){
        if (config != null) {
            if (config.buttonString != null) {
                button.setText(config.buttonString);
            } else {
                button.setText(config.buttonStringResource);
            }
            button.setOnClickListener(config.listener);
            button.setVisibility(View.VISIBLE);
            return true;
        } else {
            button.setVisibility(View.GONE);
            return false;
        }
    }
}
