/*
 * Contract a dialog host implements so AlertDialogDelegate can fetch its body, button configs and
 * mode, and call back into the host's base dialog creation.
 */
package mobi.melsanex.android.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

interface AlertDialogCommon {
    View createCustomView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    DialogButton getPositiveButton();

    DialogButton getNegativeButton();

    DialogButton getNeutralButton();

    boolean isDialog();

    Dialog setupDialog(Dialog dialog);

    Dialog superOnCreateDialog(Bundle savedInstanceState);
}
