package com.torvazo.feiyulvxing.dagger;

import android.content.Context;

import dagger.internal.Factory;

/**
 * Asks the module for a Context on every get(); DaggerDGraph wraps scoped ones in a ScopedProvider.
 */
public final class SystemServicesModule_ProvideContextFactory implements Factory<Context> {
  private final SystemServicesModule module;

  public SystemServicesModule_ProvideContextFactory(SystemServicesModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public Context get() {
    Context provided = module.provideContext();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Context> create(SystemServicesModule module) {
    return new SystemServicesModule_ProvideContextFactory(module);
  }
}
