/*
 * Describes BootstrapModule to Dagger's runtime: it injects nothing, has no static injections,
 * does not override bindings, and includes the Android and logging modules. It is marked complete
 * but not a library, and newModule supplies the instance.
 */
package mobi.melsanex.android;

import dagger.internal.ModuleAdapter;

import mobi.melsanex.android.inject.AndroidModule;
import mobi.melsanex.android.log.LoggingModule;

public final class BootstrapModule$$ModuleAdapter extends ModuleAdapter<BootstrapModule> {
  private static final String[] INJECTS = { };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = {
    AndroidModule.class,
    LoggingModule.class,
  };

  public BootstrapModule$$ModuleAdapter() {
    super(BootstrapModule.class, INJECTS, STATIC_INJECTIONS, false /*overrides*/, INCLUDES, true /*complete*/, false /*library*/);
  }

  @Override
  public BootstrapModule newModule() {
    return new BootstrapModule();
  }
}
