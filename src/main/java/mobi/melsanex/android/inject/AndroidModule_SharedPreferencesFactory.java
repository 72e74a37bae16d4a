/*
 * Supplies SharedPreferences for injection by calling AndroidModule.sharedPreferences on every
 * get, so each request goes through PreferenceManager again. A null result fails with a
 * NullPointerException instead of being injected.
 */
package mobi.melsanex.android.inject;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AndroidModule_SharedPreferencesFactory implements Factory<SharedPreferences> {
  private final AndroidModule module;

  public AndroidModule_SharedPreferencesFactory(AndroidModule module) {
    this.module = module;
  }

  @Override
  public SharedPreferences get() {
    return Preconditions.checkNotNull(
        module.sharedPreferences(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SharedPreferences> create(AndroidModule module) {
    return new AndroidModule_SharedPreferencesFactory(module);
  }
}
