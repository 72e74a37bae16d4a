/*
 * Posts daily reminder notifications through AlarmManager. startForReset walks the reminders
 * stored in BgtSettings and sets a daily repeating wake-up alarm for each; the alarm's intent
 * carries the reminder's data type, classification and sound. It then cancels leftover pending
 * intents whose codes lie beyond the end of the list. Each alarm starts the service with the
 * REMIND action. onStartCommand builds the notification from those extras and posts it under the
 * same id, and tapping it opens the new-entry screen with that id.
 */
package mobi.melsanex.android.bloodglucosetracker.reminders;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import java.util.Calendar;
import java.util.List;

import javax.inject.Inject;

import mobi.melsanex.android.bloodglucosetracker.BgtApp;
import mobi.melsanex.android.bloodglucosetracker.BgtNotificationChannels;
import mobi.melsanex.android.bloodglucosetracker.R;
import mobi.melsanex.android.bloodglucosetracker.data.DataType;
import mobi.melsanex.android.bloodglucosetracker.data.models.BaseEntry;
import mobi.melsanex.android.bloodglucosetracker.data.reminders.ReminderAdapter;
import mobi.melsanex.android.bloodglucosetracker.prefs.BgtSettings;
import mobi.melsanex.android.bloodglucosetracker.ui.common.NewEntryActivity;
import mobi.melsanex.android.bloodglucosetracker.ui.settings.reminders.Reminder;

/**
 * Daily reminders: startForReset sets one repeating alarm per stored reminder, and each alarm
 * starts this service, which posts the reminder's notification. Request code and notification id
 * are the reminder's position in the stored list plus one.
 */
public class ReminderService extends Service {

    /**
     * Put on every alarm intent, including the bare one used for stale lookups, so the lookups
     * match; onStartCommand ignores intents without it.
     */
    private static final String ACTION_REMIND = ReminderService.class.getName() + ".REMIND";
    /**
     * Also carried on the new-entry intent so clearNotification can find its notification; 0 means
     * none, which is why ids start at 1.
     */
    private static final String EXTRA_NOTIFICATION_ID = "reminderNotificationId";
    private static final String EXTRA_DATA_TYPE = "reminderDataType";
    private static final String EXTRA_CLASSIFICATION = "reminderClassification";
    private static final String EXTRA_SOUND = "reminderSound";

    @Inject
    NotificationManagerCompat notificationManagerCompat;

    /**
     * Schedules the stored reminders again and cancels the alarms of reminders no longer stored.
     */
    public static void startForReset(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        List<Reminder> reminders = new BgtSettings(context).getReminders();
        for (int i = 0; i < reminders.size(); i++) {
            Reminder reminder = reminders.get(i);
            // The same id serves as the PendingIntent request code and the notification id, so
            // reordering the list moves a reminder to another id.
            int id = i + 1;
            Intent intent = alarmIntent(context)
                    .putExtra(EXTRA_NOTIFICATION_ID, id)
                    .putExtra(EXTRA_DATA_TYPE, reminder.dataTypeClassName)
                    .putExtra(EXTRA_CLASSIFICATION, reminder.dataClassification)
                    .putExtra(EXTRA_SOUND, reminder.soundUri);

            // reminderTime is the time of day in ms after midnight; a time already past today
            // first fires tomorrow.
            Calendar midnight = Calendar.getInstance();
            midnight.set(Calendar.HOUR_OF_DAY, 0);
            midnight.set(Calendar.MINUTE, 0);
            midnight.set(Calendar.SECOND, 0);
            midnight.set(Calendar.MILLISECOND, 0);
            // Example: reminderTime 28,800,000 (08:00) at 09:30 gives today's 08:00, which is
            // already past, so the first alarm is tomorrow at 08:00.
            long triggerAt = midnight.getTimeInMillis() + reminder.reminderTime;
            if (triggerAt <= System.currentTimeMillis()) {
                triggerAt += AlarmManager.INTERVAL_DAY;
            }
            // FLAG_UPDATE_CURRENT puts the new extras on any existing pending intent with this
            // code, and setting the alarm replaces one already set for it.
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, triggerAt, AlarmManager.INTERVAL_DAY,
                    servicePendingIntent(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT));
        }

        // PendingIntent matching ignores extras, so the bare intent finds alarms that were set
        // with extras. The loop ends at the first code with no pending intent; for example, if the
        // list shrank from 4 to 2, codes 3 and 4 are cancelled and code 5 returns null.
        for (int id = reminders.size() + 1; ; id++) {
            PendingIntent stale = servicePendingIntent(context, id, alarmIntent(context), PendingIntent.FLAG_NO_CREATE);
            if (stale == null) {
                break;
            }
            alarmManager.cancel(stale);
            // Cancelling the PendingIntent itself makes later FLAG_NO_CREATE lookups for this code
            // return null, so the next reset stops here.
            stale.cancel();
        }
    }

    /**
     * Cancels the reminder notification that launched the new-entry screen; other launches carry
     * no id and are left alone.
     */
    public static void clearNotification(Intent intent, Context context) {
        // Launches that do not come from a reminder lack the extra and read as 0.
        int id = intent.getIntExtra(EXTRA_NOTIFICATION_ID, 0);
        if (id != 0) {
            NotificationManagerCompat.from(context).cancel(id);
        }
    }

    private static Intent alarmIntent(Context context) {
        return new Intent(context, ReminderService.class).setAction(ACTION_REMIND);
    }

    /**
     * From Android 8 a background app may only start a service as a foreground one.
     */
    private static PendingIntent servicePendingIntent(Context context, int id, Intent intent, int flags) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return PendingIntent.getForegroundService(context, id, intent, flags);
        }
        return PendingIntent.getService(context, id, intent, flags);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Injection must happen before onStartCommand uses notificationManagerCompat.
        BgtApp.get().getComponent().inject(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or another action posts nothing, but the start is still stopped below.
        if (intent != null && ACTION_REMIND.equals(intent.getAction())) {
            int id = intent.getIntExtra(EXTRA_NOTIFICATION_ID, 0);
            Notification notification = buildNotification(intent, id);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Started by getForegroundService: answered with startForeground, after which the
                // notification is left standing on its own.
                startForeground(id, notification);
                stopForeground(STOP_FOREGROUND_DETACH);
            }
            // Below Android 8 this is the only post; from 8 on it posts again, under the same id,
            // the notification that was detached from the foreground state.
            notificationManagerCompat.notify(id, notification);
        }
        // stopSelf(startId) stops only if no later start has arrived, and START_NOT_STICKY keeps
        // the system from restarting the service with a null intent.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @SuppressWarnings("unchecked")
    private Notification buildNotification(Intent intent, int id) {
        Reminder reminder = new Reminder();
        reminder.dataTypeClassName = intent.getStringExtra(EXTRA_DATA_TYPE);
        String classification = intent.getStringExtra(EXTRA_CLASSIFICATION);
        String sound = intent.getStringExtra(EXTRA_SOUND);

        DataType type = DataType.Companion.dataTypeForEntryClass(reminder.getEntryClass());
        ReminderAdapter reminderAdapter = type.getReminderAdapter();
        // Titled as the reminder list shows it.
        String title = getString(type.getTitle());
        String addOn = reminderAdapter.getDescriptionAddOn(this, classification);
        if (addOn != null) {
            title += addOn;
        }

        // The entry is built from the classification string and handed to the new-entry screen
        // together with the entry class.
        BaseEntry entry = reminderAdapter.getEntryInitializedFromClassifierString(classification);
        Intent newEntry = NewEntryActivity.getNewIntent(this, (Class) type.getEntryClass(), entry)
                .putExtra(EXTRA_NOTIFICATION_ID, id);

        // The content intent uses id as its request code so that each reminder's tap keeps its own
        // extras; with one shared code, FLAG_UPDATE_CURRENT would overwrite them.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, BgtNotificationChannels.Channels.Reminders.INSTANCE.getID())
                .setSmallIcon(R.drawable.ic_bgc_notification)
                .setContentTitle(title)
                .setContentIntent(PendingIntent.getActivity(this, id, newEntry, PendingIntent.FLAG_UPDATE_CURRENT));
        if (sound != null) {
            builder.setSound(Uri.parse(sound));
        }
        return builder.build();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound.
        return null;
    }
}
