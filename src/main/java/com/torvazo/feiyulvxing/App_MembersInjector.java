/*
 * Injects App by running the supertype injector first and then copying one value from each of four
 * providers into App's package-visible fields. The providers arrive through the constructor or the
 * static create factory, and injectMembers may be called on any non-null App.
 */
package com.torvazo.feiyulvxing;

import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.torvazo.feiyulvxing.controllers.MainController;
import com.zy.lib.event.RxBus;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills App's four injected fields; DaggerDGraph passes a no-op supertype injector.
 */
public final class App_MembersInjector implements MembersInjector<App> {
  private final MembersInjector<App> supertypeInjector;
  private final Provider<SharedPreferences> sharedPreferencesProvider;
  private final Provider<MainController> mainControllerProvider;
  private final Provider<RxBus> rxBusProvider;
  private final Provider<Gson> gsonProvider;

  /**
   * The asserts only check anything when the VM runs with assertions enabled; without that, a null
   * provider is stored here and fails later, at injectMembers.
   */
  public App_MembersInjector(
      MembersInjector<App> supertypeInjector,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<MainController> mainControllerProvider,
      Provider<RxBus> rxBusProvider,
      Provider<Gson> gsonProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert sharedPreferencesProvider != null;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    assert mainControllerProvider != null;
    this.mainControllerProvider = mainControllerProvider;
    assert rxBusProvider != null;
    this.rxBusProvider = rxBusProvider;
    assert gsonProvider != null;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public void injectMembers(App instance) {
    // Rejects null up front with a clear message instead of failing at the first field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // get() is asked again on every injection, so whether App receives a shared or a fresh object
    // depends on how each provider is scoped, not on this class.
    instance.sharedPreferences = sharedPreferencesProvider.get();
    instance.mainController = mainControllerProvider.get();
    instance.rxBus = rxBusProvider.get();
    instance.gson = gsonProvider.get();
  }

  /**
   * Same arguments and the same null checks as the constructor.
   */
  public static MembersInjector<App> create(
      MembersInjector<App> supertypeInjector,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<MainController> mainControllerProvider,
      Provider<RxBus> rxBusProvider,
      Provider<Gson> gsonProvider) {
    return new App_MembersInjector(supertypeInjector, sharedPreferencesProvider, mainControllerProvider, rxBusProvider, gsonProvider);
  }
}
