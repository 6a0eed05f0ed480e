/*
 * Adapts provideSharedPreferences to dagger's Factory interface and turns a null result into an
 * exception.
 */
package com.torvazo.feiyulvxing.dagger;

import android.content.SharedPreferences;

import dagger.internal.Factory;

/**
 * Asks the module for a SharedPreferences on every get(); DaggerDGraph wraps scoped ones in a ScopedProvider.
 */
public final class SystemServicesModule_ProvideSharedPreferencesFactory implements Factory<SharedPreferences> {
  private final SystemServicesModule module;

  public SystemServicesModule_ProvideSharedPreferencesFactory(SystemServicesModule module) {
    // With assertions disabled, a null module is stored anyway and only fails when get() calls it.
    assert module != null;
    this.module = module;
  }

  @Override
  public SharedPreferences get() {
    // Asks the framework for the application's default preferences each time it is called.
    SharedPreferences provided = module.provideSharedPreferences();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * Static entry point used instead of the constructor; each call makes a new factory over the
   * same module.
   */
  public static Factory<SharedPreferences> create(SystemServicesModule module) {
    return new SystemServicesModule_ProvideSharedPreferencesFactory(module);
  }
}
