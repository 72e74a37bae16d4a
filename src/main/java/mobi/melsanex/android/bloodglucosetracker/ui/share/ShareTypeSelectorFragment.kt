/*
 * Shows the share dialog, listing the share types and opening the screen for the one the user
 * picks. onCreate first injects settings and appConfig from the app component. onCreateDialog
 * depends on that, because it reads appConfig.shareViaLinkEnabled to decide whether the third
 * entry, the link, is offered.
 */
package mobi.melsanex.android.bloodglucosetracker.ui.share

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatDialogFragment

import javax.inject.Inject

import mobi.melsanex.android.bloodglucosetracker.AppConfig
import mobi.melsanex.android.bloodglucosetracker.BgtApp
import mobi.melsanex.android.bloodglucosetracker.R
import mobi.melsanex.android.bloodglucosetracker.prefs.BgtSettings

/**
 * The share menu: the report file, the CSV export and, while the remote config enables it, the
 * web link.
 */
class ShareTypeSelectorFragment : AppCompatDialogFragment() {
    companion object {
        @JvmStatic
        fun getInstance() = ShareTypeSelectorFragment()
    }

    @Inject lateinit var settings: BgtSettings

    @Inject lateinit var appConfig: AppConfig

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must run before onCreateDialog, because reading the lateinit appConfig any earlier
        // throws UninitializedPropertyAccessException.
        BgtApp.get().component.inject(this)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val shareTypes = mutableListOf(getString(R.string.share_type_report), getString(R.string.share_type_csv))
        if (appConfig.shareViaLinkEnabled) {
            shareTypes.add(getString(R.string.share_type_link))
        }
        return AlertDialog.Builder(requireActivity())
                .setTitle(R.string.share_title)
                .setItems(shareTypes.toTypedArray()) { _, which ->
                    val fragmentManager = requireActivity().supportFragmentManager
                    // which is the tapped position in shareTypes, so the cases follow the list
                    // order: 0 is the report, 1 is CSV and 2 is the link. Position 2 exists only
                    // if shareViaLinkEnabled was true when the dialog was built.
                    when (which) {
                        0 -> HtmlFilterFragment.getInstance().show(fragmentManager, "htmlFilter")
                        1 -> startActivity(Intent(activity, UniversalShareActivity::class.java))
                        2 -> LinkFilterFragment.getInstance().show(fragmentManager, "linkFilter")
                    }
                }
                .create()
    }
}
