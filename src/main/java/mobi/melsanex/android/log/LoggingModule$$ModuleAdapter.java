package mobi.melsanex.android.log;

import android.content.Context;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import javax.inject.Provider;

import mobi.melsanex.android.inject.AndroidModule;

public final class LoggingModule$$ModuleAdapter extends ModuleAdapter<LoggingModule> {
  /**
   * Logger is listed for static injection so that Logger.provider gets set.
   */
  private static final String[] INJECTS = { "members/mobi.melsanex.android.log.Logger", };
  private static final Class<?>[] STATIC_INJECTIONS = { Logger.class, };
  /**
   * AndroidModule is included to supply the Context binding.
   */
  private static final Class<?>[] INCLUDES = { AndroidModule.class, };

  public LoggingModule$$ModuleAdapter() {
    // The flags follow ModuleAdapter's constructor order: not a complete module, and the booleans
    // that follow are library and overrides.
    super(LoggingModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, true);
  }

  @Override public LoggingModule newModule() {
    return new LoggingModule();
  }

  @Override public void getBindings(BindingsGroup map, LoggingModule module) {
    map.contributeProvidesBinding("mobi.melsanex.android.log.Logger$Level$Provider", new ProvideDefaultLogLevelProviderProvidesAdapter(module));
  }

  /**
   * A {@code Binding<Level.Provider>} which implements
   * {@link javax.inject.Provider}, allowing injections of any type
   * {@code T} to depend on this binding instead of a {@code Binding<T>}.
   * This roughly corresponds to
   * {@link dagger.Lazy}, in that it provides "lazy" access to a
   * {@code T} rather than giving immediate but static access.
   */
  public static final class ProvideDefaultLogLevelProviderProvidesAdapter extends ProvidesBinding<Logger.Level.Provider> implements Provider<Logger.Level.Provider> {
    private final LoggingModule module;
    private Binding<Context> context;

    public ProvideDefaultLogLevelProviderProvidesAdapter(LoggingModule module) {
      super("mobi.melsanex.android.log.Logger$Level$Provider", true, "mobi.melsanex.android.log.LoggingModule", "provideDefaultLogLevelProvider");
      this.module = module;
      // Marked as a library binding, so going unused does not trigger a graph error.
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      context = (Binding<Context>) linker.requestBinding("android.content.Context", LoggingModule.class, getClass().getClassLoader());
    }

    @Override public Logger.Level.Provider get() {
      // Each get() delegates to the module; the @Singleton scope is what reuses one instance.
      return module.provideDefaultLogLevelProvider(context.get());
    }
  }
}
