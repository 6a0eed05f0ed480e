/*
 * Adapts provideAlarmManager to dagger's Factory interface and turns a null result into an
 * exception.
 */
package com.torvazo.feiyulvxing.dagger;

import android.app.AlarmManager;

import dagger.internal.Factory;

/**
 * Asks the module for a AlarmManager on every get(); DaggerDGraph wraps scoped ones in a ScopedProvider.
 */
public final class SystemServicesModule_ProvideAlarmManagerFactory implements Factory<AlarmManager> {
  private final SystemServicesModule module;

  public SystemServicesModule_ProvideAlarmManagerFactory(SystemServicesModule module) {
    // Java assertions run only when enabled; with them off, a null module is stored and fails with
    // a NullPointerException on the first get().
    assert module != null;
    this.module = module;
  }

  @Override
  public AlarmManager get() {
    AlarmManager provided = module.provideAlarmManager();
    // A null from the module fails here at once rather than being injected.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * Static entry point used instead of the constructor; each call makes a new factory over the
   * same module.
   */
  public static Factory<AlarmManager> create(SystemServicesModule module) {
    return new SystemServicesModule_ProvideAlarmManagerFactory(module);
  }
}
