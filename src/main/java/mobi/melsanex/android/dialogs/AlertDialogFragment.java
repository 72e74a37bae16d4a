/*
 * Dialog host on AppCompatDialogFragment that routes view and dialog creation through
 * AlertDialogDelegate. Both are final, so the delegate's mode switch always applies.
 * superOnCreateDialog exposes the base onCreateDialog, which the delegate cannot call on its own.
 * Buttons default to none, which hides the button row.
 */
package mobi.melsanex.android.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class AlertDialogFragment extends AppCompatDialogFragment implements AlertDialogCommon {

    private final AlertDialogDelegate delegate = new AlertDialogDelegate(this);

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return delegate.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState){
        return delegate.onCreateDialog(savedInstanceState);
    }

    @Override
    public final Dialog superOnCreateDialog(Bundle savedInstanceState){
        // Calls the base class directly; going through onCreateDialog here would loop back into
        // the delegate.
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
