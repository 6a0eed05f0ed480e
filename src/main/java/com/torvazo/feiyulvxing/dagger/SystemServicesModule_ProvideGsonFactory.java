package com.torvazo.feiyulvxing.dagger;

import com.google.gson.Gson;

import dagger.internal.Factory;

/**
 * Asks the module for a Gson on every get(); DaggerDGraph wraps scoped ones in a ScopedProvider.
 */
public final class SystemServicesModule_ProvideGsonFactory implements Factory<Gson> {
  private final SystemServicesModule module;

  public SystemServicesModule_ProvideGsonFactory(SystemServicesModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public Gson get() {
    Gson provided = module.provideGson();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Gson> create(SystemServicesModule module) {
    return new SystemServicesModule_ProvideGsonFactory(module);
  }
}
