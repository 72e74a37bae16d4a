/*
 * Implements BackupComponent by calling the module methods directly, with no cached providers.
 * Every inject call therefore fetches a Context, builds a new named helper and wraps it in a
 * one-element set. The Builder requires an AndroidModule and supplies a default backup module if
 * none is given. initialize copies both modules from the builder, so the builder's checks guard
 * against null modules here.
 */
package mobi.melsanex.android.backup;

import dagger.internal.Preconditions;

import java.util.Collections;
import java.util.Set;

import mobi.melsanex.android.inject.AndroidModule;

public final class DaggerBackupComponent implements BackupComponent {
  private AndroidModule androidModule;

  private AutoInjectBackupAgentModule autoInjectBackupAgentModule;

  private DaggerBackupComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * The inner check guards the Context from AndroidModule, and the outer check guards the helper
   * built from it. A null at either step throws before the agent sees it.
   */
  private BackupNameMap getBackupNameMap() {
    return Preconditions.checkNotNull(
        autoInjectBackupAgentModule.provideDefaultSharedPrefBackupHelper(
            Preconditions.checkNotNull(
                androidModule.provideContext(),
                "Cannot return null from a non-@Nullable @Provides method")),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  private Set<BackupNameMap> getSetOfBackupNameMap() {
    // The result is an immutable set with exactly one entry, so the agent logs "1 helpers" and
    // registers only "defaultprefs".
    return Collections.singleton(getBackupNameMap());
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    this.androidModule = builder.androidModule;
    this.autoInjectBackupAgentModule = builder.autoInjectBackupAgentModule;
  }

  @Override
  public void inject(AutoInjectBackupAgentHelper autoInjectBackupAgentHelper) {
    injectAutoInjectBackupAgentHelper(autoInjectBackupAgentHelper);
  }

  private AutoInjectBackupAgentHelper injectAutoInjectBackupAgentHelper(
      AutoInjectBackupAgentHelper instance) {
    AutoInjectBackupAgentHelper_MembersInjector.injectBackupHelpers(instance, getSetOfBackupNameMap());
    return instance;
  }

  public static final class Builder {
    private AndroidModule androidModule;

    private AutoInjectBackupAgentModule autoInjectBackupAgentModule;

    private Builder() {}

    public BackupComponent build() {
      // This module is not created by default and must be passed in; without it, build fails early
      // with an IllegalStateException that names the missing class.
      if (androidModule == null) {
        throw new IllegalStateException(AndroidModule.class.getCanonicalName() + " must be set");
      }
      if (autoInjectBackupAgentModule == null) {
        // The backup module has no fields, so a new instance behaves the same as one passed in.
        this.autoInjectBackupAgentModule = new AutoInjectBackupAgentModule();
      }
      return new DaggerBackupComponent(this);
    }

    public Builder androidModule(AndroidModule androidModule) {
      // A null module is rejected right away rather than being reported later as "must be set".
      this.androidModule = Preconditions.checkNotNull(androidModule);
      return this;
    }

    public Builder autoInjectBackupAgentModule(
        AutoInjectBackupAgentModule autoInjectBackupAgentModule) {
      this.autoInjectBackupAgentModule = Preconditions.checkNotNull(autoInjectBackupAgentModule);
      return this;
    }
  }
}
