/*
 * Dagger static injection for Logger: attach asks the linker for the Level.Provider binding, and
 * inject then stores the provided instance in Logger's static provider field.
 */
package mobi.melsanex.android.log;

import dagger.internal.Binding;
import dagger.internal.Linker;
import dagger.internal.StaticInjection;

public final class Logger$$StaticInjection extends StaticInjection {
  private Binding<Logger.Level.Provider> provider;

  @Override public void attach(Linker linker) {
    provider = (Binding<Logger.Level.Provider>) linker.requestBinding("mobi.melsanex.android.log.Logger$Level$Provider", Logger.class, getClass().getClassLoader());
  }

  @Override public void inject() {
    Logger.provider = provider.get();
  }
}
