/*
 * Adapts provideDBManager to dagger's Factory interface and turns a null result into an exception.
 */
package com.torvazo.feiyulvxing.dagger;

import com.torvazo.feiyulvxing.utils.DBManager;

import dagger.internal.Factory;

/**
 * Asks the module for a DBManager on every get(); DaggerDGraph wraps scoped ones in a ScopedProvider.
 */
public final class SystemServicesModule_ProvideDBManagerFactory implements Factory<DBManager> {
  private final SystemServicesModule module;

  public SystemServicesModule_ProvideDBManagerFactory(SystemServicesModule module) {
    // With assertions disabled, a null module is stored anyway and only fails when get() calls it.
    assert module != null;
    this.module = module;
  }

  @Override
  public DBManager get() {
    // Each direct call constructs a new DBManager; a single shared one depends on the caching
    // wrapper.
    DBManager provided = module.provideDBManager();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * Each call makes a new factory over the given module.
   */
  public static Factory<DBManager> create(SystemServicesModule module) {
    return new SystemServicesModule_ProvideDBManagerFactory(module);
  }
}
