/*
 * Lets the injector build BloodGlucoseTrackerSettings: attach asks the Linker for the Context
 * binding, and get then passes that Context to the constructor. The false flag in the super call
 * marks the binding as not a singleton, so each get builds a new settings object. get needs attach
 * to have run first, because context is only set there.
 */
package mobi.melsanex.android.bloodglucosetracker.prefs;

import android.content.Context;

import dagger.internal.Binding;
import dagger.internal.Linker;

import javax.inject.Provider;

public final class BloodGlucoseTrackerSettings$$InjectAdapter extends Binding<BloodGlucoseTrackerSettings> implements Provider<BloodGlucoseTrackerSettings> {
  private Binding<Context> context;

  public BloodGlucoseTrackerSettings$$InjectAdapter() {
    super("mobi.melsanex.android.bloodglucosetracker.prefs.BloodGlucoseTrackerSettings", "members/mobi.melsanex.android.bloodglucosetracker.prefs.BloodGlucoseTrackerSettings", false, BloodGlucoseTrackerSettings.class);
  }

  @Override
  public void attach(Linker linker) {
    context = (Binding<Context>) linker.requestBinding("android.content.Context", BloodGlucoseTrackerSettings.class, getClass().getClassLoader());
  }

  @Override
  public BloodGlucoseTrackerSettings get() {
    BloodGlucoseTrackerSettings result = new BloodGlucoseTrackerSettings(context.get());
    return result;
  }
}
