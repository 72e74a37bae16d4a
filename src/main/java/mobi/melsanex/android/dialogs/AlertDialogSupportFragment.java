/*
 * Uses the same delegate wiring as the AppCompat host, but on the support DialogFragment. View and
 * dialog creation go through AlertDialogDelegate, and buttons default to none, so the button row
 * is hidden.
 */
package mobi.melsanex.android.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class AlertDialogSupportFragment extends DialogFragment implements AlertDialogCommon {
    private final AlertDialogDelegate delegate = new AlertDialogDelegate(this);

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState){
        return delegate.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState){
        return delegate.onCreateDialog(savedInstanceState);
    }

    @Override
    public Dialog superOnCreateDialog(Bundle savedInstanceState){
        // This is not final, so a subclass can replace the base dialog the delegate starts from.
        // An override must not call onCreateDialog, which would recurse through the delegate.
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public DialogButton getPositiveButton() {
        return null;
    }

    @Override
    public DialogButton getNegativeButton() {
        return null;
    }

    @Override
    public DialogButton getNeutralButton() {
        return null;
    }
}
