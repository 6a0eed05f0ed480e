/*
 * Adapts providerMainController to dagger's Factory interface and turns a null result into an
 * exception.
 */
package com.torvazo.feiyulvxing.dagger;

import com.torvazo.feiyulvxing.controllers.MainController;

import dagger.internal.Factory;

/**
 * Asks the module for a MainController on every get(); DaggerDGraph wraps scoped ones in a ScopedProvider.
 */
public final class SystemServicesModule_ProviderMainControllerFactory implements Factory<MainController> {
  private final SystemServicesModule module;

  public SystemServicesModule_ProviderMainControllerFactory(SystemServicesModule module) {
    // With assertions disabled, a null module is stored anyway and only fails when get() calls it.
    assert module != null;
    this.module = module;
  }

  @Override
  public MainController get() {
    // Each direct call constructs a new MainController, so keeping one instance depends on the
    // caching wrapper.
    MainController provided = module.providerMainController();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * Static entry point used instead of the constructor; each call makes a new factory over the
   * same module.
   */
  public static Factory<MainController> create(SystemServicesModule module) {
    return new SystemServicesModule_ProviderMainControllerFactory(module);
  }
}
