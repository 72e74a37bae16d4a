/*
 * Supplies the two Firebase services: remote config as a component-wide singleton, and analytics
 * as a reusable instance built from the Android context.
 */
package mobi.melsanex.android.bloodglucosetracker.inject;

import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import dagger.Provides;
import dagger.Reusable;

import javax.inject.Singleton;

import mobi.melsanex.android.inject.AndroidModule;

/**
 * Including AndroidModule provides the Context that provideFirebaseAnalytics takes.
 */
@dagger.Module(includes=AndroidModule.class)
class FirebaseModule {
    @Provides
    @Singleton
    FirebaseRemoteConfig provideFirebaseRemoteConfig() {
        return FirebaseRemoteConfig.getInstance();
    }

    @Provides
    @Reusable
    FirebaseAnalytics provideFirebaseAnalytics(Context context){
        return  FirebaseAnalytics.getInstance(context);
    }
}
