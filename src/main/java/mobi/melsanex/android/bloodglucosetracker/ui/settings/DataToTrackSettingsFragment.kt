/*
 * Shows one on/off switch per data type from the pref_types resource, with its title and summaries
 * set in code and its checked state taken from the enabled types in the injected settings.
 */
package mobi.melsanex.android.bloodglucosetracker.ui.settings

import android.os.Bundle
import android.support.v14.preference.SwitchPreference
import android.support.v7.preference.PreferenceFragmentCompat

import javax.inject.Inject

import mobi.melsanex.android.bloodglucosetracker.BgtApp
import mobi.melsanex.android.bloodglucosetracker.R
import mobi.melsanex.android.bloodglucosetracker.data.DataType
import mobi.melsanex.android.bloodglucosetracker.prefs.BgtSettings

class DataToTrackSettingsFragment :  PreferenceFragmentCompat() {

    @Inject lateinit var settings : BgtSettings

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection must come before super.onCreate, because PreferenceFragmentCompat calls
        // onCreatePreferences from there and that reads settings.
        BgtApp.get().component.inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        addPreferencesFromResource(R.xml.pref_types)
        val enabledEntryTypes = settings.enabledDataTypeList
        for (type in DataType.values()) {
            // Each DataType needs a SwitchPreference keyed by its preferenceName in pref_types; a
            // missing key or another preference type makes this cast throw.
            val preference = findPreference(type.preferenceName) as SwitchPreference
            preference.setTitle(type.title)
            preference.summaryOff = getString(R.string.settings_datatypes_switch_summary_off)
            preference.summaryOn = getString(R.string.settings_datatypes_switch_summary_on)
            preference.isChecked = enabledEntryTypes.contains(type)
        }
    }
}
