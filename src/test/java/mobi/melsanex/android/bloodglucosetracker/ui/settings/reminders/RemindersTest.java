/*
 * Robolectric tests follow a reminder from the settings screen's reminder list to the notification
 * it posts. Each test makes reminders in one of two ways: through the UI with openReminders and
 * createBloodSugarReminder, or by writing them to settings and calling
 * ReminderService.startForReset. It then reads the alarms recorded by the shadow AlarmManager and
 * passes one to fire, which replays the service start and returns the single posted notification.
 * setUp calls AppSingletons.reset before anything reads the app component, and registers media
 * info for the default notification sound. The tests check the list rows, the stored Reminder
 * fields, the alarm times and the notifications left at the end.
 */
package mobi.melsanex.android.bloodglucosetracker.ui.settings.reminders;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import mobi.melsanex.android.bloodglucosetracker.AppSingletons;
import mobi.melsanex.android.bloodglucosetracker.BgtApp;
import mobi.melsanex.android.bloodglucosetracker.R;
import mobi.melsanex.android.bloodglucosetracker.data.models.bloodsugar.BloodSugarEntry;
import mobi.melsanex.android.bloodglucosetracker.data.models.bloodsugar.Event;
import mobi.melsanex.android.bloodglucosetracker.data.models.weight.WeightEntry;
import mobi.melsanex.android.bloodglucosetracker.prefs.BgtSettings;
import mobi.melsanex.android.bloodglucosetracker.reminders.ReminderService;
import mobi.melsanex.android.bloodglucosetracker.ui.Pickers;
import mobi.melsanex.android.bloodglucosetracker.ui.common.NewEntryActivity;
import mobi.melsanex.android.bloodglucosetracker.ui.settings.SettingsFragmentActivity;
import mobi.melsanex.util.CollectionsUtil;

import static mobi.melsanex.android.bloodglucosetracker.ui.settings.SettingsScreens.mainScreen;
import static mobi.melsanex.android.bloodglucosetracker.ui.settings.SettingsScreens.openSettings;
import static mobi.melsanex.android.bloodglucosetracker.ui.settings.SettingsScreens.settle;
import static mobi.melsanex.android.bloodglucosetracker.ui.settings.SettingsScreens.started;
import static mobi.melsanex.android.bloodglucosetracker.ui.settings.SettingsScreens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Reminders as settings reaches them: created in the list, scheduled with AlarmManager, posted by
 * ReminderService when the alarm fires, and cleared by saving the entry the notification opens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class RemindersTest {

    /**
     * Times of day are passed around as milliseconds after midnight, so 13 * HOUR stands for 1
     * p.m. and 22 * HOUR for 10 p.m.
     */
    private static final long HOUR = DateUtils.HOUR_IN_MILLIS;

    private Application app;
    private ShadowAlarmManager alarms;
    private NotificationManager notifications;

    @Before
    public void setUp() {
        // Runs first so the application component used below is built fresh for this test.
        AppSingletons.reset();
        app = RuntimeEnvironment.getApplication();
        // Keeps the shadow rather than the manager, so tests can list scheduled alarms and fire
        // them without waiting.
        alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // The real manager, read through shadowOf to count what is posted or cleared.
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The device's notification sound, which the reminder dialog shows by name.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    @Test
    public void reminderCreatedIsListedScheduledAndItsNotificationOpensTheFormThatClearsIt() throws Exception {
        EventReminderActivity reminders = openReminders().get();
        createBloodSugarReminder(reminders, Event.AfterLunch, 13 * HOUR, true);

        // listView measures and lays out the list first; a ListView that has never been laid out
        // has no child rows for getChildAt to return.
        View row = listView(reminders).getChildAt(0);
        assertEquals("Blood Sugar (After Lunch)", ((TextView) row.findViewById(android.R.id.text1)).getText().toString());
        // The expected text comes from the fragment's own timeFormat, so the assertion holds
        // whatever pattern that format uses.
        assertEquals(EventReminderFragment.timeFormat.format(new Date(13 * HOUR)), ((TextView) row.findViewById(android.R.id.text2)).getText().toString());
        // With sound left on, the stored reminder keeps the default notification URI as a string.
        assertEquals(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION).toString(),
                new BgtSettings(app).getReminders().get(0).soundUri);
        List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
        assertEquals(1, scheduled.size());
        // The alarm repeats once a day.
        assertEquals(AlarmManager.INTERVAL_DAY, scheduled.get(0).interval);
        // Subtracting the trigger's own local midnight leaves its time of day: a trigger at 13:00
        // on any date leaves 13 * HOUR.
        Calendar midnight = Calendar.getInstance();
        midnight.setTimeInMillis(scheduled.get(0).triggerAtTime);
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        assertEquals(13 * HOUR, scheduled.get(0).triggerAtTime - midnight.getTimeInMillis());

        // fire also asserts that exactly one notification was posted.
        Notification notification = fire(scheduled.get(0));
        assertEquals("Blood Sugar (After Lunch)", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("reminders", notification.getChannelId());

        // getSavedIntent gives the intent the PendingIntent would send. Building NewEntryActivity
        // from it plays the user tapping the notification.
        Intent tapped = shadowOf(notification.contentIntent).getSavedIntent();
        NewEntryActivity form = Robolectric.buildActivity(NewEntryActivity.class, tapped).setup().get();
        // The form's event spinner is preselected with the reminder's event, found by its ordinal
        // position.
        assertEquals(Event.AfterLunch.ordinal(), ((Spinner) form.findViewById(R.id.event)).getSelectedItemPosition());
        ((EditText) form.findViewById(R.id.concentration)).setText("140");
        shadowOf(form).clickMenuItem(R.id.action_save_form);
        // settle is called before the repository is read, so the save has finished by then.
        settle();

        List<BloodSugarEntry> saved = CollectionsUtil.toList(BgtApp.get().getComponent().getEntryRepository().all(BloodSugarEntry.class).iterator());
        assertEquals(1, saved.size());
        assertEquals(Event.AfterLunch, saved.get(0).event);
        // Saving the form that the notification opened removes that notification.
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());
    }

    @Test
    public void reminderWithTheSoundSwitchedOffIsSavedListedAndReminds() throws Exception {
        EventReminderActivity reminders = openReminders().get();
        createBloodSugarReminder(reminders, Event.BeforeSleep, 22 * HOUR, false);

        assertEquals(1, listView(reminders).getCount());
        assertNull(new BgtSettings(app).getReminders().get(0).soundUri);
        Notification notification = fire(alarms.getScheduledAlarms().get(0));
        assertEquals("Blood Sugar (Before Sleep)", notification.extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void deletingTheReminderCancelsItsAlarm() throws Exception {
        EventReminderActivity reminders = openReminders().get();
        createBloodSugarReminder(reminders, Event.AfterLunch, 13 * HOUR, true);
        createBloodSugarReminder(reminders, Event.BeforeSleep, 22 * HOUR, true);
        // Each saved reminder gets its own alarm.
        assertEquals(2, alarms.getScheduledAlarms().size());

        EventReminderFragment fragment = (EventReminderFragment) reminders.getSupportFragmentManager().findFragmentById(R.id.container);
        ListView list = listView(reminders);
        View first = list.getChildAt(0);
        // A long press on the first row starts the fragment's action mode. Its delete item then
        // opens a confirmation dialog, and the positive button confirms.
        list.getOnItemLongClickListener().onItemLongClick(list, first, 0, list.getItemIdAtPosition(0));
        fragment.mode.getMenu().performIdentifierAction(R.id.action_delete, 0);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work posted by the confirmation before the list and alarms are counted.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, list.getCount());
        List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
        assertEquals(1, scheduled.size());
        // Firing the remaining alarm shows it belongs to the Before Sleep reminder, so the After
        // Lunch alarm was the one cancelled.
        Notification left = fire(scheduled.get(0));
        assertEquals("Blood Sugar (Before Sleep)", left.extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void aReminderTimeAlreadyPastTodayFirstFiresTomorrow() {
        Reminder midnight = reminder(WeightEntry.class, 0);
        // 24 * HOUR - 1 is 23:59:59.999, the last millisecond of the day.
        Reminder lastMoment = reminder(WeightEntry.class, 24 * HOUR - 1);
        BgtApp.get().getComponent().getBgtSettings().setReminders(Arrays.asList(midnight, lastMoment));
        // Captured before scheduling, so it is a lower bound for every trigger time computed
        // afterwards.
        long now = System.currentTimeMillis();

        ReminderService.startForReset(app);

        List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
        assertEquals(2, scheduled.size());
        // Taking min and max means the order in which the shadow lists the alarms does not matter.
        long first = Math.min(scheduled.get(0).triggerAtTime, scheduled.get(1).triggerAtTime);
        long second = Math.max(scheduled.get(0).triggerAtTime, scheduled.get(1).triggerAtTime);
        // Today's last moment comes first, then tomorrow's midnight; neither lies in the past.
        assertTrue(first > now);
        assertTrue(second <= now + AlarmManager.INTERVAL_DAY);
        // Midnight has already passed today, so it moves to tomorrow. That is exactly 1 ms after
        // today's 23:59:59.999.
        assertEquals(1, second - first);
    }

    @Test
    public void anEntryMadeWithoutTheNotificationLeavesItStanding() throws Exception {
        // A weight reminder at 8 a.m. is scheduled and fired so that a notification is standing.
        BgtApp.get().getComponent().getBgtSettings().setReminders(Arrays.asList(reminder(WeightEntry.class, 8 * HOUR)));
        ReminderService.startForReset(app);
        fire(alarms.getScheduledAlarms().get(0));

        // The form is opened from a plain new-entry intent, not from the notification's intent.
        NewEntryActivity form = Robolectric.buildActivity(NewEntryActivity.class,
                NewEntryActivity.getNewIntent(app, WeightEntry.class)).setup().get();
        ((EditText) form.findViewById(R.id.weight)).setText("80");
        shadowOf(form).clickMenuItem(R.id.action_save_form);
        settle();

        assertTrue(form.isFinishing());
        // The notification stays, because only an entry saved from the notification's own form
        // clears it.
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
    }

    /** Settings' Reminders row opens EventReminderActivity. */
    private ActivityController<EventReminderActivity> openReminders() {
        // The activity is built from the intent that settings started after the Reminders row was
        // tapped, as Android would do.
        SettingsFragmentActivity settings = openSettings(mainScreen().get()).get();
        tap(settings, "Reminders");
        return Robolectric.buildActivity(EventReminderActivity.class, started(settings, EventReminderActivity.class)).setup();
    }

    /** Add reminder, pick Blood Sugar, set the form (the time on its picker) and save it. */
    private static void createBloodSugarReminder(EventReminderActivity reminders, Event event, long timeOfDay, boolean sound) {
        reminders.findViewById(R.id.addButton).performClick();
        AlertDialog types = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 0 of the type dialog is the Blood Sugar type.
        types.getListView().performItemClick(null, 0, 0);
        // Idling lets the reminder form fragment, tagged "dialog", be shown before its views are
        // read.
        shadowOf(Looper.getMainLooper()).idle();

        View form = reminders.getSupportFragmentManager().findFragmentByTag("dialog").getView();
        form.findViewById(R.id.time).performClick();
        // The time of day is split into hour and minute for the picker. For example, 22 * HOUR
        // gives 22 and 0, and 13.5 hours would give 13 and 30.
        Pickers.typeTime(reminders.getSupportFragmentManager(), "time", (int) (timeOfDay / HOUR), (int) (timeOfDay % HOUR / DateUtils.MINUTE_IN_MILLIS));
        ((Spinner) form.findViewById(R.id.event)).setSelection(event.ordinal());
        if (!sound) {
            ((SwitchCompat) form.findViewById(R.id.useSoundSwitch)).setChecked(false);
        }
        // button3 saves the form. The assertion after the idle checks that the form closed, which
        // means the save was accepted.
        form.findViewById(R.id.button3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(reminders.getSupportFragmentManager().findFragmentByTag("dialog"));
    }

    /** The alarm goes off: Android starts ReminderService with the alarm's intent. */
    private Notification fire(ShadowAlarmManager.ScheduledAlarm alarm) {
        // Firing sends the alarm's PendingIntent. The shadow records the service start instead of
        // running it, so the test builds ReminderService with that intent.
        alarms.fireAlarm(alarm);
        Intent start = shadowOf(app).getNextStartedService();
        assertNotNull(start);
        // Flags 0 and start id 1, as the first start of the service.
        Robolectric.buildService(ReminderService.class, start).create().startCommand(0, 1);
        List<Notification> posted = shadowOf(notifications).getAllNotifications();
        // The count covers every notification posted so far in the test, not just this firing.
        assertEquals(1, posted.size());
        return posted.get(0);
    }

    private static ListView listView(EventReminderActivity reminders) {
        ListView list = reminders.findViewById(android.R.id.list);
        shadowOf(Looper.getMainLooper()).idle();
        // An exact 480 by 800 pixel size gives the list room to create its visible rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list;
    }

    private static Reminder reminder(Class<?> type, long timeOfDay) {
        // Only the entry type, by canonical class name, and the time of day are set. The other
        // fields keep their defaults.
        Reminder reminder = new Reminder();
        reminder.dataTypeClassName = type.getCanonicalName();
        reminder.reminderTime = timeOfDay;
        return reminder;
    }
}
