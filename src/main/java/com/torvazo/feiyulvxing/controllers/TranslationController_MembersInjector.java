/*
 * Populates a TranslationController's injected members under Dagger's MembersInjector contract,
 * pairing an injector for its BaseUiController parent with providers for RxBus, BackgroundExecutor
 * and SharedPreferences. The static create factory and the constructor only store these four
 * collaborators. Each injectMembers call then delegates to the parent injector and afterwards
 * assigns one newly requested value from each provider.
 */
package com.torvazo.feiyulvxing.controllers;

import android.content.SharedPreferences;

import com.torvazo.feiyulvxing.controllers.TranslationController.TranslationUi;
import com.torvazo.feiyulvxing.controllers.TranslationController.TranslationUiCallback;
import com.zy.lib.event.RxBus;
import com.zy.lib.utils.BackgroundExecutor;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TranslationController_MembersInjector implements MembersInjector<TranslationController> {
  private final MembersInjector<BaseUiController<TranslationUi, TranslationUiCallback>> supertypeInjector;
  private final Provider<RxBus> rxBusProvider;
  private final Provider<BackgroundExecutor> executorProvider;
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public TranslationController_MembersInjector(
      MembersInjector<BaseUiController<TranslationUi, TranslationUiCallback>> supertypeInjector,
      Provider<RxBus> rxBusProvider,
      Provider<BackgroundExecutor> executorProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {  
    // These null checks depend on assertions being enabled at runtime; when they are off, a
    // missing collaborator is only detected when injectMembers dereferences it.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert rxBusProvider != null;
    this.rxBusProvider = rxBusProvider;
    assert executorProvider != null;
    this.executorProvider = executorProvider;
    assert sharedPreferencesProvider != null;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public void injectMembers(TranslationController instance) {  
    // A null target fails here with an explicit message, before the parent injector or any
    // provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.rxBus = rxBusProvider.get();
    instance.executor = executorProvider.get();
    instance.sharedPreferences = sharedPreferencesProvider.get();
  }

  public static MembersInjector<TranslationController> create(
      MembersInjector<BaseUiController<TranslationUi, TranslationUiCallback>> supertypeInjector,
      Provider<RxBus> rxBusProvider,
      Provider<BackgroundExecutor> executorProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {  
      return new TranslationController_MembersInjector(
          supertypeInjector, rxBusProvider, executorProvider, sharedPreferencesProvider);
  }
}
