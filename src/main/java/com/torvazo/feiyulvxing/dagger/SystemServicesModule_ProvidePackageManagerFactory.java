/*
 * Adapts providePackageManager to dagger's Factory interface and turns a null result into an
 * exception.
 */
package com.torvazo.feiyulvxing.dagger;

import android.content.pm.PackageManager;

import dagger.internal.Factory;

/**
 * Asks the module for a PackageManager on every get(); DaggerDGraph wraps scoped ones in a ScopedProvider.
 */
public final class SystemServicesModule_ProvidePackageManagerFactory implements Factory<PackageManager> {
  private final SystemServicesModule module;

  public SystemServicesModule_ProvidePackageManagerFactory(SystemServicesModule module) {
    // With assertions disabled, a null module is stored anyway and only fails when get() calls it.
    assert module != null;
    this.module = module;
  }

  @Override
  public PackageManager get() {
    // Returns the Application's PackageManager on each call.
    PackageManager provided = module.providePackageManager();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * Static entry point used instead of the constructor; each call makes a new factory over the
   * same module.
   */
  public static Factory<PackageManager> create(SystemServicesModule module) {
    return new SystemServicesModule_ProvidePackageManagerFactory(module);
  }
}
