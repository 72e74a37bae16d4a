/*
 * Builds the view and dialog for an AlertDialogCommon fragment. In dialog mode, the custom view is
 * placed inside alert_dialog_fragment, and negative, neutral and positive buttons are wired to the
 * ids in buttonOrder. Buttons that are not defined are hidden, and so is the whole button bar when
 * none is defined. Outside dialog mode, the custom view is returned as it is and the fragment's
 * own dialog is used unchanged.
 */
package mobi.melsanex.android.dialogs;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import mobi.melsanex.android.R;

class AlertDialogFragmentDelegate {
    // Button ids in the order negative, neutral, positive; reversed before Honeycomb
    static int[] buttonOrder = new int[3];
    static {
        // For example, on Honeycomb and later the negative button goes to button1; on earlier
        // versions it goes to button3.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            buttonOrder[0] = R.id.button1;
            buttonOrder[1] = R.id.button2;
            buttonOrder[2] = R.id.button3;
        } else {
            buttonOrder[2] = R.id.button1;
            buttonOrder[1] = R.id.button2;
            buttonOrder[0] = R.id.button3;
        }
    }

    private final AlertDialogCommon alertDialogFragment;

    public AlertDialogFragmentDelegate(AlertDialogCommon alertDialogFragment) {
        this.alertDialogFragment = alertDialogFragment;
    }

    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view;
        // Only dialog mode gets the button bar; embedded use returns the fragment's view alone.
        if (alertDialogFragment.isDialog()) {
            view = inflater.inflate(R.layout.alert_dialog_fragment, container, false);
            ViewGroup viewContainer = (ViewGroup) view.findViewById(R.id.viewContainer);
            setupButtons(view);

            viewContainer.addView(alertDialogFragment.createCustomView(inflater, viewContainer,
                    savedInstanceState));

        } else {
            view = alertDialogFragment.createCustomView(inflater, container, savedInstanceState);
        }

        return view;
    }

    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        if (alertDialogFragment.isDialog()) {
            Dialog dialog = alertDialogFragment.superOnCreateDialog(savedInstanceState);
            return alertDialogFragment.setupDialog(dialog);
        }

        return alertDialogFragment.superOnCreateDialog(savedInstanceState);
    }

    public void setupButtons(View view) {
        boolean showButtons = false;

        // Each setupButton call always runs, because the non-short-circuit |= is used; with ||,
        // buttons after the first shown one would keep their old text and visibility.
        showButtons |=
                setupButton((Button) view.findViewById(buttonOrder[0]),
                        alertDialogFragment.getNegativeButton());
        showButtons |=
                setupButton((Button) view.findViewById(buttonOrder[1]),
                        alertDialogFragment.getNeutralButton());
        showButtons |=
                setupButton((Button) view.findViewById(buttonOrder[2]),
                        alertDialogFragment.getPositiveButton());

        View buttonContainer = view.findViewById(R.id.buttonContainer);
        // For example, with only a positive button the bar stays visible while the negative and
        // neutral buttons are set to GONE.
        if (!showButtons) {
            buttonContainer.setVisibility(View.GONE);
        } else {
            buttonContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns true only when dialogButton is defined; buttonString takes precedence over the
     * string resource.
     */
    private boolean setupButton(Button button, DialogButton dialogButton) {
        boolean hasButton = false;
        if (dialogButton != null) {
            hasButton = true;
            if (dialogButton.buttonString != null) {
                button.setText(dialogButton.buttonString);
            } else {
                button.setText(dialogButton.buttonStringResource.intValue());
            }
            button.setOnClickListener(dialogButton.listener);
            button.setVisibility(View.VISIBLE);
        } else {
            button.setVisibility(View.GONE);
        }
        return hasButton;
    }

}
