/*
 * Adapts providerStartController to dagger's Factory interface and turns a null result into an
 * exception.
 */
package com.torvazo.feiyulvxing.dagger;

import com.torvazo.feiyulvxing.controllers.StartController;

import dagger.internal.Factory;

/**
 * Asks the module for a StartController on every get(); DaggerDGraph wraps scoped ones in a ScopedProvider.
 */
public final class SystemServicesModule_ProviderStartControllerFactory implements Factory<StartController> {
  private final SystemServicesModule module;

  public SystemServicesModule_ProviderStartControllerFactory(SystemServicesModule module) {
    // With assertions disabled, a null module is stored anyway and only fails when get() calls it.
    assert module != null;
    this.module = module;
  }

  @Override
  public StartController get() {
    // Each direct call constructs a new StartController, so keeping one instance depends on the
    // caching wrapper.
    StartController provided = module.providerStartController();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * Static entry point used instead of the constructor; each call makes a new factory over the
   * same module.
   */
  public static Factory<StartController> create(SystemServicesModule module) {
    return new SystemServicesModule_ProviderStartControllerFactory(module);
  }
}
