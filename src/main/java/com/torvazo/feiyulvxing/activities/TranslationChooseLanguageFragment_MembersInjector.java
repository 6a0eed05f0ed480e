/*
 * Fills the injected fields of TranslationChooseLanguageFragment. injectMembers runs the base
 * translation fragment's injector for inherited fields, then sets dbManager from its provider's
 * get().
 */
package com.torvazo.feiyulvxing.activities;

import com.torvazo.feiyulvxing.fragment.base.BaseTranslationFragment;
import com.torvazo.feiyulvxing.utils.DBManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TranslationChooseLanguageFragment_MembersInjector
    implements MembersInjector<TranslationChooseLanguageFragment> {
  private final MembersInjector<BaseTranslationFragment> supertypeInjector;
  private final Provider<DBManager> dbManagerProvider;

  public TranslationChooseLanguageFragment_MembersInjector(
      MembersInjector<BaseTranslationFragment> supertypeInjector,
      Provider<DBManager> dbManagerProvider) {
    // These null checks only take effect when Java assertions are enabled.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert dbManagerProvider != null;
    this.dbManagerProvider = dbManagerProvider;
  }

  @Override
  public void injectMembers(TranslationChooseLanguageFragment instance) {
    // A null instance throws before any injection happens.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.dbManager = dbManagerProvider.get();
  }

  public static MembersInjector<TranslationChooseLanguageFragment> create(
      MembersInjector<BaseTranslationFragment> supertypeInjector,
      Provider<DBManager> dbManagerProvider) {  
      // Static factory that does the same as the constructor.
      return new TranslationChooseLanguageFragment_MembersInjector(supertypeInjector, dbManagerProvider);
  }
}
