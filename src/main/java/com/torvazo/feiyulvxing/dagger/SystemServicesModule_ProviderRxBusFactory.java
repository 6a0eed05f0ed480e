package com.torvazo.feiyulvxing.dagger;

import com.zy.lib.event.RxBus;

import dagger.internal.Factory;

/**
 * Asks the module for a RxBus on every get(); DaggerDGraph wraps scoped ones in a ScopedProvider.
 */
public final class SystemServicesModule_ProviderRxBusFactory implements Factory<RxBus> {
  private final SystemServicesModule module;

  public SystemServicesModule_ProviderRxBusFactory(SystemServicesModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public RxBus get() {
    RxBus provided = module.providerRxBus();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<RxBus> create(SystemServicesModule module) {
    return new SystemServicesModule_ProviderRxBusFactory(module);
  }
}
