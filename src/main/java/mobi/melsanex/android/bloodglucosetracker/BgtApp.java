/*
 * Application that builds the app's Dagger component and the backup component and registers both.
 * It then injects its own fields, sets up notification channels, runs BgtExceptions setup and
 * starts the reminder reset. A static block configures the global Cupboard instance with
 * annotation support when the class loads, before any instance exists. getComponent returns the
 * component built in registerComponents, so it is null until that has run.
 */
package mobi.melsanex.android.bloodglucosetracker;

import com.google.firebase.analytics.FirebaseAnalytics;

import javax.inject.Inject;

import mobi.melsanex.android.backup.BackupComponent;
import mobi.melsanex.android.backup.DaggerBackupComponent;
import mobi.melsanex.android.bloodglucosetracker.analytics.UserProperties;
import mobi.melsanex.android.bloodglucosetracker.inject.BloodGlucoseTrackerComponent;
import mobi.melsanex.android.bloodglucosetracker.inject.DaggerBloodGlucoseTrackerComponent;
import mobi.melsanex.android.bloodglucosetracker.prefs.BgtSettings;
import mobi.melsanex.android.bloodglucosetracker.reminders.ReminderService;
import mobi.melsanex.android.inject.AndroidModule;
import mobi.melsanex.android.inject.DaggerApplication;

import nl.qbusict.cupboard.CupboardBuilder;
import nl.qbusict.cupboard.CupboardFactory;

/**
 * Dagger application whose components are registered in registerComponents.
 */
public class BgtApp extends DaggerApplication {

    private BloodGlucoseTrackerComponent component;

    @Inject
    BgtNotificationChannels notificationChannels;
    @Inject
    UserProperties userProperties;
    @Inject
    BgtSettings settings;
    @Inject
    FirebaseAnalytics firebaseAnalytics;

    /**
     * Waits, from any thread, until onCreate has registered the components.
     */
    public static BgtApp get() {
        return (BgtApp) getInstance();
    }

    /**
     * A constant false, so every check on it takes the non-dev branch.
     */
    public static boolean isDev() {
        return false;
    }

    public BloodGlucoseTrackerComponent getComponent() {
        return component;
    }

    @Override
    protected void registerComponents() {
        // Each component gets its own AndroidModule around this application.
        component = DaggerBloodGlucoseTrackerComponent.builder().androidModule(new AndroidModule(this)).build();
        registerComponent(BloodGlucoseTrackerComponent.class, component);
        registerComponent(BackupComponent.class, DaggerBackupComponent.builder().androidModule(new AndroidModule(this)).build());
    }

    @Override
    public void onCreate() {
        // super.onCreate runs first so the components exist before the injection and service use them.
        super.onCreate();
        // Fills the four @Inject fields; it has to come before setup, which uses
        // notificationChannels.
        component.inject(this);
        notificationChannels.setup();
        BgtExceptions.Companion.setup();
        ReminderService.startForReset(this);
    }

    static {
        CupboardFactory.setCupboard(new CupboardBuilder().useAnnotations().build());
    }


}
