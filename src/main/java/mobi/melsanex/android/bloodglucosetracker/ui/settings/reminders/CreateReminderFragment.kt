/*
 * A dialog that collects a time of day, an optional notification sound and any extra form the data
 * type's reminder adapter supplies, then broadcasts the resulting Reminder. getInstance stores the
 * data type name, onCreate reads it back, and onViewCreated mounts the adapter's form as a child
 * fragment and wires the time picker and sound controls that write selectedTime and soundUri. Save
 * builds a Reminder from those fields and sends it through LocalBroadcastManager under this
 * class's canonical name, which ReminderCreatedListener subclasses register for. selectedTime is
 * the only value written to the saved state bundle.
 */
package mobi.melsanex.android.bloodglucosetracker.ui.settings.reminders

import android.app.Activity
import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.RingtoneManager
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.support.v4.app.Fragment
import android.support.v4.content.LocalBroadcastManager
import android.support.v7.widget.SwitchCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import java.text.DateFormat
import java.util.Date
import java.util.TimeZone
import java.util.Vector

import com.codetroopers.betterpickers.timepicker.TimePickerDialogFragment

import mobi.melsanex.android.analytics.Metrics
import mobi.melsanex.android.bloodglucosetracker.R
import mobi.melsanex.android.bloodglucosetracker.data.DataType
import mobi.melsanex.android.bloodglucosetracker.data.reminders.ReminderAdapter
import mobi.melsanex.android.bloodglucosetracker.data.reminders.ReminderSetupFormFragment
import mobi.melsanex.android.dialogs.AlertDialogFragment
import mobi.melsanex.android.dialogs.DialogButton

import org.parceler.Parcels

open class CreateReminderFragment : AlertDialogFragment() {
    lateinit var metrics: Metrics

    lateinit var dataType: DataType


    private lateinit var reminderAdapter: ReminderAdapter<*>

    // Milliseconds past midnight, shown with a UTC time format
    public var selectedTime: Long = 0

    private var soundUri: Uri? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The arguments must hold a DataType name, as set by getInstance; valueOf throws on a name
        // that matches no constant.
        dataType = DataType.valueOf(arguments!!.getString(ARG_DATA_TYPE_NAME))
        metrics = Metrics(activity, javaClass.simpleName)
    }

    override fun createCustomView(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_dialog_create_reminder, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        reminderAdapter = dataType.reminderAdapter
        // When the adapter offers no form, no child fragment is added, so Save finds nothing in
        // the holder and leaves dataClassification null.
        val reminderSetupForm = reminderAdapter.reminderSetupForm
        if(reminderSetupForm != null){
            childFragmentManager.beginTransaction().replace(R.id.reminderFragmentHolder, reminderSetupForm as Fragment).commit();
        }

        getView()!!.findViewById<TextView>(R.id.time).setOnClickListener {
            val dialogFragment = TimePickerDialogFragment.newInstance(0, R.style.BetterPickersDialogFragment_Light)
            val handlers = Vector<TimePickerDialogFragment.TimePickerDialogHandler>()
            // The handler ignores the reference and converts the picked time to milliseconds past
            // midnight, for example 7:30 gives (7*3600 + 30*60) * 1000 = 27,000,000.
            handlers.add(TimePickerDialogFragment.TimePickerDialogHandler { reference, hourOfDay, minute ->
                selectedTime = (hourOfDay * 3600 + minute * 60).toLong() * 1000
                formatTime()
            })
            dialogFragment.setTimePickerDialogHandlers(handlers)
            dialogFragment.show(fragmentManager!!, "time")

        }

        // Turning the switch on enables the sound row and picks the default notification sound;
        // turning it off disables the row and clears the sound.
        getView()!!.findViewById<SwitchCompat>(R.id.useSoundSwitch)!!.setOnCheckedChangeListener { buttonView, isChecked ->
            getView()!!.findViewById<TextView>(R.id.soundSelection)!!.isEnabled = isChecked
            soundUri = if (isChecked) RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION) else null
            resetSoundUi()
        }

        // Sets the label from the current soundUri before any switch change happens.
        resetSoundUi()

        getView()!!.findViewById<TextView>(R.id.soundSelection)!!.setOnClickListener {
            val intent = Intent(RingtoneManager.ACTION_RINGTONE_PICKER)
                    .putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION)
                    .putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, "Select Tone")
                    .putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, soundUri)
            // The picked tone comes back through onActivityResult under the SOUND_SELECTION
            // request code.
            startActivityForResult(intent, SOUND_SELECTION);
        }

        // Set after the listener is attached, so that a change in the switch state runs the
        // listener.
        getView()!!.findViewById<SwitchCompat>(R.id.useSoundSwitch)!!.isChecked = true


        // Restored after the controls are wired; with no saved value selectedTime stays 0, which
        // formats as midnight.
        if (savedInstanceState != null && savedInstanceState.containsKey("selectedTime")) {
            selectedTime = savedInstanceState.getLong("selectedTime")
        }
        formatTime()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == SOUND_SELECTION) {
            soundUri = if (resultCode == Activity.RESULT_OK) {
                data!!.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI)
            } else {
                null
            }

            resetSoundUi()
        }
    }

    private fun resetSoundUi() {
        // Shows the ringtone's title when a sound is set, otherwise the "Not selected" label.
        getView()!!.findViewById<TextView>(R.id.soundSelection).text = soundUri?.let { RingtoneManager.getRingtone(activity, soundUri).getTitle(activity) } ?: "Not selected"
    }

    public fun formatTime() {
        // The formatter uses UTC, so 27,000,000 ms shows as 7:30 in the short locale format
        // whatever the device time zone is.
        getView()!!.findViewById<TextView>(R.id.time)!!.text = timeFormat.format(Date(selectedTime))
    }

    override fun setupDialog(dialog: Dialog): Dialog {
        dialog.setTitle("Create Dialog")
        return dialog
    }

    override fun isDialog(): Boolean {
        return true
    }

    override fun getPositiveButton(): DialogButton? {
        return DialogButton("Save", View.OnClickListener {
            // The action string matches the IntentFilter in ReminderCreatedListener.register.
            val intent = Intent(CreateReminderFragment::class.java.canonicalName)

            var reminder = Reminder()
            reminder.dataTypeClassName = dataType.entryClass.canonicalName
            reminder.reminderTime = selectedTime
            // The switch starts checked and sets a default notification sound. If the switch is
            // turned off or the picker is cancelled, soundUri is null and the reminder has no sound.
            reminder.soundUri = soundUri?.toString()

            try {
                // If the child form throws FormErrorException, the save stops and the dialog stays
                // open so the user can correct the form.
                val reminderSetupFormFragment = childFragmentManager.findFragmentById(R.id.reminderFragmentHolder) as ReminderSetupFormFragment?
                reminder.dataClassification = reminderSetupFormFragment?.classifierString
            } catch (e: ReminderSetupFormFragment.FormErrorException) {
                Toast.makeText(activity, "Error in form!", Toast.LENGTH_LONG).show()
                return@OnClickListener
            }


            intent.putExtra("reminder", Parcels.wrap(reminder))
            // sendBroadcastSync runs the registered receivers before it returns, so they get the
            // reminder before the dialog is dismissed.
            LocalBroadcastManager.getInstance(activity!!).sendBroadcastSync(intent)
            // The selected time in milliseconds is passed as the event value.
            metrics.event("UIEvent", "Button", "Save", selectedTime)
            dismiss()
        })
    }

    override fun getNegativeButton(): DialogButton? {
        return DialogButton("Cancel", View.OnClickListener {
            metrics.event("UIEvent", "Button", "Cancel")
            dismiss()
        })
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Only the time is saved; the sound and the child form are not written here.
        outState.putLong("selectedTime", selectedTime)
        super.onSaveInstanceState(outState)
    }

    override fun onStart() {
        super.onStart()
        metrics.screenShown()
    }

    override fun onStop() {
        super.onStop()
        metrics.screenHidden()
    }

    /**
     * Receives the Reminder that Save broadcasts; register and unregister should be called in
     * pairs, and subclasses handle the result in onCreated.
     */
    abstract class ReminderCreatedListener : BroadcastReceiver() {

        fun register(context: Context) {
            LocalBroadcastManager.getInstance(context).registerReceiver(this, IntentFilter(CreateReminderFragment::class.java.canonicalName))
        }

        fun unregister(context: Context) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(this)
        }

        abstract fun onCreated(reminder: Reminder)

        override fun onReceive(context: Context, intent: Intent) {
            // Unwraps the Parceler wrapper that Save put under the "reminder" key.
            val reminder = Parcels.unwrap<Reminder>(intent.getParcelableExtra<Parcelable>("reminder"))
            onCreated(reminder)

        }
    }

    companion object {
        private val ARG_DATA_TYPE_NAME = "dataType"

        /**
         * Request code that tells the ringtone picker's result apart in onActivityResult.
         */
        private val SOUND_SELECTION = 467

        internal val timeFormat = DateFormat.getTimeInstance(DateFormat.SHORT)

        /**
         * The zone is set once for the shared formatter, when the companion is first initialised.
         */
        init {
            timeFormat.timeZone = TimeZone.getTimeZone("UTC")
        }

        /**
         * Creates the dialog with the data type name in its arguments, which onCreate requires.
         */
        fun getInstance(type: DataType): CreateReminderFragment {

            val fragment = CreateReminderFragment()
            val args = Bundle()
            args.putString(ARG_DATA_TYPE_NAME, type.name)
            fragment.arguments = args
            return fragment
        }
    }
}
