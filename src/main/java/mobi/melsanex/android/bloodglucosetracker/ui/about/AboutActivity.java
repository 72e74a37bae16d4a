/*
 * Builds the About screen: it inflates the layout, sets up the toolbar and shows a version line.
 * It then wires three tappable text views. Two of them open a URL from string resources with an
 * ACTION_VIEW intent, and the third shows a licenses dialog built from a raw resource.
 */
package mobi.melsanex.android.bloodglucosetracker.ui.about;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import de.psdev.licensesdialog.LicensesDialog;

import mobi.melsanex.android.bloodglucosetracker.R;
import mobi.melsanex.android.bloodglucosetracker.ui.ActivityHelper;

public class AboutActivity extends AppCompatActivity {
	private TextView versionTextView;
	private TextView legalNoticeTextView;
	private TextView ossTextView;
	private TextView privacyPolicyTextView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_about);
		ActivityHelper.setupToolbar(this);
		versionTextView = findViewById(R.id.blood_glucose_version_number);
		String versionLabel = getResources().getString(R.string.app_version_num);
		// The label comes from resources but the number is a literal. It is formatted as "label:
		// number", so the number must be edited here when it changes.
		versionTextView.setText(String.format("%1$s: %2$s", versionLabel, "1.8.12"));

		legalNoticeTextView = findViewById(R.id.legal_notice_menu_item);
		legalNoticeTextView.setOnClickListener(view -> {
			String legalNoticeUrl = getResources().getString(R.string.legal_notice_url);
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(legalNoticeUrl)));
		});
		privacyPolicyTextView = findViewById(R.id.privacy_policy_menu_item);
		privacyPolicyTextView.setOnClickListener(view -> {
			String privacyPolicyUrl = getResources().getString(R.string.privacy_statement_url);
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(privacyPolicyUrl)));
		});

		ossTextView = findViewById(R.id.oss_info);
		// The dialog is rebuilt from the raw notices resource on every tap.
		ossTextView.setOnClickListener(view -> {
			new LicensesDialog.Builder(this)
					.setNotices(R.raw.oss)
					.setTitle("Open Source Info")
                    .build().show();
        });

		getSupportActionBar().setTitle("About");
	}
}
