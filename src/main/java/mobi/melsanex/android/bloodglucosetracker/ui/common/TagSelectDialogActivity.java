/*
 * A dialog-styled activity for choosing tags. It takes the current tags from its intent and shows
 * them in a TagSelectFragment tagged "tags". OK returns the chosen tags as the "tags" extra with
 * RESULT_OK, and Cancel returns RESULT_CANCELED. The fragment is added only on first creation,
 * because the fragment manager restores it after recreation.
 */
package mobi.melsanex.android.bloodglucosetracker.ui.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.HashSet;

import mobi.melsanex.android.bloodglucosetracker.R;
import mobi.melsanex.android.dialogs.AlertDialogActivity;
import mobi.melsanex.android.dialogs.DialogButton;

public class TagSelectDialogActivity extends AlertDialogActivity {

    boolean resumed = false;

    public static Intent getIntent(Context context, ArrayList<String> selectedTags) {
        Intent intent = new Intent(context, TagSelectDialogActivity.class);
        // A new list is stored, so later changes to the caller's list don't reach the extra.
        intent.putStringArrayListExtra("tags", new ArrayList<>(selectedTags));
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            // Passing through a HashSet drops duplicate tags.
            HashSet<String> selectedTags = new HashSet<>(getIntent().getStringArrayListExtra("tags"));
            getSupportFragmentManager().beginTransaction().replace(R.id.viewContainer, TagSelectFragment.getInstance(selectedTags), "tags").commit();
        }
        resumed = false;
    }

    @Override
    public DialogButton getPositiveButton() {
        return new DialogButton("OK", v -> {
                Fragment fragment = getSupportFragmentManager().findFragmentByTag("tags");
                // Without the fragment, OK finishes with no result set, which reaches the caller
                // as RESULT_CANCELED.
                if (fragment != null) {
                    TagSelectFragment selectFragment = (TagSelectFragment) fragment;
                    Intent intent = new Intent();
                    // getSelectedTags also includes text still typed in the input field, so a tag
                    // that was never added with the button is returned too.
                    intent.putExtra("tags", new ArrayList(selectFragment.getSelectedTags()));
                    setResult(Activity.RESULT_OK, intent);
                }
                finish();
        });
    }

    @Override
    public DialogButton getNegativeButton() {
        return new DialogButton("Cancel", view -> {
            setResult(Activity.RESULT_CANCELED);
            finish();
        });
    }
}
