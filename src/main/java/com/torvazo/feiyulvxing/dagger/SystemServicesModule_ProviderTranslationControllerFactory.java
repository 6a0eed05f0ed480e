/*
 * Adapts providerTranslationController to dagger's Factory interface and turns a null result into
 * an exception.
 */
package com.torvazo.feiyulvxing.dagger;

import com.torvazo.feiyulvxing.controllers.TranslationController;

import dagger.internal.Factory;

/**
 * Asks the module for a TranslationController on every get(); DaggerDGraph wraps scoped ones in a ScopedProvider.
 */
public final class SystemServicesModule_ProviderTranslationControllerFactory implements Factory<TranslationController> {
  private final SystemServicesModule module;

  public SystemServicesModule_ProviderTranslationControllerFactory(SystemServicesModule module) {
    // With assertions disabled, a null module is stored anyway and only fails when get() calls it.
    assert module != null;
    this.module = module;
  }

  @Override
  public TranslationController get() {
    // Each direct call runs the TranslationController constructor, which injects its fields from
    // the application graph again.
    TranslationController provided = module.providerTranslationController();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * Static entry point used instead of the constructor; each call makes a new factory over the
   * same module.
   */
  public static Factory<TranslationController> create(SystemServicesModule module) {
    return new SystemServicesModule_ProviderTranslationControllerFactory(module);
  }
}
