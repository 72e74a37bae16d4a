/*
 * Dagger module that provides Android framework objects, all built from the application context
 * stored by the constructor. provideContext feeds that context to the other provider methods that
 * take Context as a parameter. The @Reusable providers may be cached by Dagger, while shared
 * preferences are looked up through PreferenceManager on every request.
 */
package mobi.melsanex.android.inject;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationManagerCompat;

import dagger.Provides;
import dagger.Reusable;

/**
 * Basic android components.
 */
@dagger.Module
public class AndroidModule {
    private Context context;

    public AndroidModule(Context context) {
        // Storing the application context means an Activity passed in is not kept alive by the
        // module.
        this.context = context.getApplicationContext();
    }

    @Provides
    public Context provideContext() {
        return context;
    }

    @Provides
    public SharedPreferences sharedPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    @Reusable
    @Provides
    public Resources provideResources(Context context) {
        return context.getResources();
    }

    @Reusable
    @Provides
    public NotificationManager provideNotificationManager(Context context) {
        return  (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Reusable
    @Provides
    public NotificationManagerCompat provideNotificationManagerCompat(Context context) {
        return NotificationManagerCompat.from(context);
    }
}
