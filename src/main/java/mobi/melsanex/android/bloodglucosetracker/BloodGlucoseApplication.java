package mobi.melsanex.android.bloodglucosetracker;

import android.content.Intent;

import java.util.List;

import mobi.melsanex.android.BootstrapModule;
import mobi.melsanex.android.backup.AutoInjectBackupAgentModule;
import mobi.melsanex.android.bloodglucosetracker.data.db.EntryModule;
import mobi.melsanex.android.bloodglucosetracker.reminders.ReminderService;
import mobi.melsanex.android.inject.DaggerApplication;
import mobi.melsanex.android.log.Exceptions;

import nl.qbusict.cupboard.CupboardBuilder;
import nl.qbusict.cupboard.CupboardFactory;

/**
 * Dagger application whose graph is built from the modules listed in getModules.
 */
public class BloodGlucoseApplication extends DaggerApplication {

    @Override
    public List<Object> getModules(List<Object> toFill) {
        // Modules are appended to the caller's list and that same list is returned.
        toFill.add(new BootstrapModule());
        toFill.add(new AutoInjectBackupAgentModule());
        toFill.add(new EntryModule());
        return toFill;
    }


    @Override
    public void onCreate() {
        // super.onCreate runs first so the graph exists before the handler and service use it.
        super.onCreate();
        Exceptions.setExceptionHandler(this);
        startService(new Intent(this, ReminderService.class));
    }

    static {
        // Runs once when the class loads, before any component, so every Cupboard lookup sees the
        // annotation-aware instance.
        CupboardFactory.setCupboard(new CupboardBuilder().useAnnotations().build());
    }


}
