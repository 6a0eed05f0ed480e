/*
 * Adapts providerSettingsController to dagger's Factory interface and turns a null result into an
 * exception.
 */
package com.torvazo.feiyulvxing.dagger;

import com.torvazo.feiyulvxing.controllers.SettingsController;

import dagger.internal.Factory;

/**
 * Asks the module for a SettingsController on every get(); DaggerDGraph wraps scoped ones in a ScopedProvider.
 */
public final class SystemServicesModule_ProviderSettingsControllerFactory implements Factory<SettingsController> {
  private final SystemServicesModule module;

  public SystemServicesModule_ProviderSettingsControllerFactory(SystemServicesModule module) {
    // With assertions disabled, a null module is stored anyway and only fails when get() calls it.
    assert module != null;
    this.module = module;
  }

  @Override
  public SettingsController get() {
    // Each direct call constructs a new SettingsController, so keeping a single instance depends
    // on the caching wrapper.
    SettingsController provided = module.providerSettingsController();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * Static entry point used instead of the constructor; each call makes a new factory over the
   * same module.
   */
  public static Factory<SettingsController> create(SystemServicesModule module) {
    return new SystemServicesModule_ProviderSettingsControllerFactory(module);
  }
}
