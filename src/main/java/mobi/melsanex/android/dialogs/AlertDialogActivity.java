/*
 * Shows the alert dialog layout as a whole activity. onCreate sets the layout and has the delegate
 * fill the button row from the subclass's button getters; subclasses add their body with
 * inflateContent. The dialog hooks return null or false because this path never uses the
 * delegate's view or dialog creation.
 */
package mobi.melsanex.android.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class AlertDialogActivity extends AppCompatActivity implements AlertDialogCommon{
    private final AlertDialogDelegate delegate = new AlertDialogDelegate(this);

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alert_dialog_fragment);
        // The button getters are called here, so any state they rely on must be ready before
        // super.onCreate is called.
        delegate.setupButtons(findViewById(R.id.buttonContainer));
    }

    @Override
    public View createCustomView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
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

    @Override
    public boolean isDialog() {
        return false;
    }

    @Override
    public Dialog setupDialog(Dialog dialog) {
        return null;
    }

    @Override
    public final Dialog superOnCreateDialog(Bundle savedInstanceState){
        return null;
    }

    /**
     * Inflates the given layout into viewContainer, so call it only after onCreate has set the
     * content view.
     */
    protected void inflateContent(int contentResourceId){
        LayoutInflater inflater = LayoutInflater.from(this);
        ViewGroup container = (ViewGroup)findViewById(R.id.viewContainer);
        inflater.inflate(contentResourceId, container);
    }
}
