/*
 * Adapts provideCalls to dagger's Factory interface and turns a null result into an exception.
 */
package com.torvazo.feiyulvxing.dagger;

import com.torvazo.feiyulvxing.voip.database.DBCallLog;

import dagger.internal.Factory;

/**
 * Asks the module for a DBCallLog on every get(); DaggerDGraph wraps scoped ones in a ScopedProvider.
 */
public final class SystemServicesModule_ProvideCallsFactory implements Factory<DBCallLog> {
  private final SystemServicesModule module;

  public SystemServicesModule_ProvideCallsFactory(SystemServicesModule module) {
    // With assertions disabled, a null module is stored anyway and only fails when get() calls it.
    assert module != null;
    this.module = module;
  }

  @Override
  public DBCallLog get() {
    // provideCalls is unscoped, so each get() yields a newly built DBCallLog.
    DBCallLog provided = module.provideCalls();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * Each call makes a new factory over the given module.
   */
  public static Factory<DBCallLog> create(SystemServicesModule module) {
    return new SystemServicesModule_ProvideCallsFactory(module);
  }
}
