/*
 * Fills the injected fields of GeneralActivity. injectMembers first runs the base-activity
 * injector for inherited fields, then sets sharedPreferences and rxBus from their providers' get()
 * calls.
 */
package com.torvazo.feiyulvxing.activities;

import android.content.SharedPreferences;

import com.zy.lib.event.RxBus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GeneralActivity_MembersInjector
    implements MembersInjector<GeneralActivity> {
  private final MembersInjector<BaseActivity> supertypeInjector;
  private final Provider<SharedPreferences> sharedPreferencesProvider;
  private final Provider<RxBus> rxBusProvider;

  public GeneralActivity_MembersInjector(
      MembersInjector<BaseActivity> supertypeInjector,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<RxBus> rxBusProvider) {
    // The null checks on the providers only take effect when Java assertions are enabled.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert sharedPreferencesProvider != null;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    assert rxBusProvider != null;
    this.rxBusProvider = rxBusProvider;
  }

  @Override
  public void injectMembers(GeneralActivity instance) {
    // A null instance throws at once, before any provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Inherited fields are filled before this class's own.
    supertypeInjector.injectMembers(instance);
    instance.sharedPreferences = sharedPreferencesProvider.get();
    instance.rxBus = rxBusProvider.get();
  }

  public static MembersInjector<GeneralActivity> create(
      MembersInjector<BaseActivity> supertypeInjector,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<RxBus> rxBusProvider) {  
      // Static factory that does the same as the constructor.
      return new GeneralActivity_MembersInjector(supertypeInjector, sharedPreferencesProvider, rxBusProvider);
  }
}
