/*
 * Fills VoipController's injected fields from Dagger providers. injectMembers first runs the
 * supertype injector for BaseUiController's fields, then assigns rxBus, executor, dbManager and
 * gson from their providers. The SharedPreferences provider is wrapped in a DoubleCheckLazy.
 * create builds the injector from the supertype injector and the five providers.
 */
package com.torvazo.feiyulvxing.controllers;

import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.torvazo.feiyulvxing.utils.DBManager;
import com.zy.lib.event.RxBus;
import com.zy.lib.utils.BackgroundExecutor;

import dagger.MembersInjector;
import dagger.internal.DoubleCheckLazy;

import javax.inject.Provider;

public final class VoipController_MembersInjector implements MembersInjector<VoipController> {
  /**
   * All six dependencies are final and set once in the constructor.
   */
  private final MembersInjector<BaseUiController<VoipController.VoipUi, VoipController.VoipUiCallback>> supertypeInjector;
  private final Provider<RxBus> rxBusProvider;
  private final Provider<BackgroundExecutor> executorProvider;
  private final Provider<SharedPreferences> sharedPreferencesProvider;
  private final Provider<DBManager> dbManagerProvider;
  private final Provider<Gson> gsonProvider;

  public VoipController_MembersInjector(
      MembersInjector<BaseUiController<VoipController.VoipUi, VoipController.VoipUiCallback>> supertypeInjector,
      Provider<RxBus> rxBusProvider, 
      Provider<BackgroundExecutor> executorProvider, 
      Provider<SharedPreferences> sharedPreferencesProvider, 
      Provider<DBManager> dbManagerProvider, 
      Provider<Gson> gsonProvider) {  
    // These asserts run only when assertions are enabled. Otherwise a null argument is stored and
    // fails later, at injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert rxBusProvider != null;
    this.rxBusProvider = rxBusProvider;
    assert executorProvider != null;
    this.executorProvider = executorProvider;
    assert sharedPreferencesProvider != null;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    assert dbManagerProvider != null;
    this.dbManagerProvider = dbManagerProvider;
    assert gsonProvider != null;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public void injectMembers(VoipController instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // BaseUiController's fields are injected before this class's own fields.
    supertypeInjector.injectMembers(instance);
    instance.rxBus = rxBusProvider.get();
    instance.executor = executorProvider.get();
    // DoubleCheckLazy defers the provider call until the first get() and returns the same instance
    // afterwards, so VoipController's sharedPreferences.get() calls reach the provider at most
    // once.
    instance.sharedPreferences = DoubleCheckLazy.create(sharedPreferencesProvider);
    instance.dbManager = dbManagerProvider.get();
    instance.gson = gsonProvider.get();
  }

  public static MembersInjector<VoipController> create(
      MembersInjector<BaseUiController<VoipController.VoipUi, VoipController.VoipUiCallback>> supertypeInjector,
      Provider<RxBus> rxBusProvider, 
      Provider<BackgroundExecutor> executorProvider, 
      Provider<SharedPreferences> sharedPreferencesProvider, 
      Provider<DBManager> dbManagerProvider, 
      Provider<Gson> gsonProvider) {  
    // Static factory that does the same as calling the constructor.
    return new VoipController_MembersInjector(supertypeInjector, rxBusProvider, executorProvider, sharedPreferencesProvider, dbManagerProvider, gsonProvider);
  }
}
