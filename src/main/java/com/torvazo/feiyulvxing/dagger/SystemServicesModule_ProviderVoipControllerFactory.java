/*
 * Adapts providerVoipController to dagger's Factory interface and turns a null result into an
 * exception.
 */
package com.torvazo.feiyulvxing.dagger;

import com.torvazo.feiyulvxing.controllers.VoipController;

import dagger.internal.Factory;

/**
 * Asks the module for a VoipController on every get(); DaggerDGraph wraps scoped ones in a ScopedProvider.
 */
public final class SystemServicesModule_ProviderVoipControllerFactory implements Factory<VoipController> {
  private final SystemServicesModule module;

  public SystemServicesModule_ProviderVoipControllerFactory(SystemServicesModule module) {
    // With assertions disabled, a null module is stored anyway and only fails when get() calls it.
    assert module != null;
    this.module = module;
  }

  @Override
  public VoipController get() {
    // Each direct call constructs a new VoipController, so keeping one instance depends on the
    // caching wrapper.
    VoipController provided = module.providerVoipController();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * Static entry point used instead of the constructor; each call makes a new factory over the
   * same module.
   */
  public static Factory<VoipController> create(SystemServicesModule module) {
    return new SystemServicesModule_ProviderVoipControllerFactory(module);
  }
}
