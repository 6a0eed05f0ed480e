/*
 * Fills the injectable fields of a SettingsController. The supertype injector sets the inherited
 * BaseUiController fields first. Then rxBus, executor and gson get one provider call each, while
 * sharedPreferences receives a lazy wrapper instead of an instance. create forwards its five
 * arguments to the constructor in the same order.
 */
package com.torvazo.feiyulvxing.controllers;

import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.zy.lib.event.RxBus;
import com.zy.lib.utils.BackgroundExecutor;

import dagger.MembersInjector;
import dagger.internal.DoubleCheckLazy;

import javax.inject.Provider;

public final class SettingsController_MembersInjector implements MembersInjector<SettingsController>
 {
  private final MembersInjector<BaseUiController<SettingsController.SettingsUi, SettingsController.SettingsUiCallback>> supertypeInjector;
  private final Provider<RxBus> rxBusProvider;
  private final Provider<BackgroundExecutor> executorProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<Gson> gsonProvider;

  /**
   * The asserts only take effect when Java assertions are enabled; otherwise each argument is
   * stored as given.
   */
  public SettingsController_MembersInjector(
      MembersInjector<BaseUiController<SettingsController.SettingsUi, SettingsController.SettingsUiCallback>> supertypeInjector,
      Provider<RxBus> rxBusProvider,
      Provider<BackgroundExecutor> executorProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<Gson> gsonProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert rxBusProvider != null;
    this.rxBusProvider = rxBusProvider;
    assert executorProvider != null;
    this.executorProvider = executorProvider;
    assert sharedPreferencesProvider != null;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    assert gsonProvider != null;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public void injectMembers(SettingsController instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Runs before the subclass fields are set, so the superclass part is complete first.
    supertypeInjector.injectMembers(instance);
    instance.rxBus = rxBusProvider.get();
    instance.executor = executorProvider.get();
    // No provider call happens here. DoubleCheckLazy calls the provider on the first get() from
    // SettingsController and caches that instance, so loading preferences is put off until a
    // result handler needs them.
    instance.sharedPreferences = DoubleCheckLazy.create(sharedPreferencesProvider);
    instance.gson = gsonProvider.get();
  }

  public static MembersInjector<SettingsController> create(
      MembersInjector<BaseUiController<SettingsController.SettingsUi, SettingsController.SettingsUiCallback>> supertypeInjector,
      Provider<RxBus> rxBusProvider,
      Provider<BackgroundExecutor> executorProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<Gson> gsonProvider) {
    return new SettingsController_MembersInjector(
        supertypeInjector, rxBusProvider, executorProvider, sharedPreferencesProvider,gsonProvider);
  }
}
