/*
 * Adapts provideMultiThreadExecutor to dagger's Factory interface and turns a null result into an
 * exception.
 */
package com.torvazo.feiyulvxing.dagger;

import com.zy.lib.utils.BackgroundExecutor;

import dagger.internal.Factory;

/**
 * Asks the module for a BackgroundExecutor on every get(); DaggerDGraph wraps scoped ones in a ScopedProvider.
 */
public final class SystemServicesModule_ProvideMultiThreadExecutorFactory implements Factory<BackgroundExecutor> {
  private final SystemServicesModule module;

  public SystemServicesModule_ProvideMultiThreadExecutorFactory(SystemServicesModule module) {
    // With assertions disabled, a null module is stored anyway and only fails when get() calls it.
    assert module != null;
    this.module = module;
  }

  @Override
  public BackgroundExecutor get() {
    // Each direct call builds a new executor over a new cached thread pool, so sharing one pool
    // depends on the caching wrapper.
    BackgroundExecutor provided = module.provideMultiThreadExecutor();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * Each call makes a new factory over the given module.
   */
  public static Factory<BackgroundExecutor> create(SystemServicesModule module) {
    return new SystemServicesModule_ProvideMultiThreadExecutorFactory(module);
  }
}
