/*
 * Fills a MainPageFragment's injectable fields. The base-class injector runs first, and then the
 * bus, preferences and Gson values are taken from their providers and assigned straight to the
 * fragment's fields. The static create method only wraps the constructor.
 */
package com.torvazo.feiyulvxing.fragment;

import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.torvazo.feiyulvxing.fragment.base.BaseMainFragment;
import com.zy.lib.event.RxBus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainPageFragment_MembersInjector
    implements MembersInjector<MainPageFragment> {
  private final MembersInjector<BaseMainFragment> supertypeInjector;
  private final Provider<RxBus> rxBusProvider;
  private final Provider<SharedPreferences> sharedPreferencesProvider;
  private final Provider<Gson> gsonProvider;

  public MainPageFragment_MembersInjector(
      MembersInjector<BaseMainFragment> supertypeInjector,
      Provider<RxBus> rxBusProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<Gson> gsonProvider) {
    // These asserts only check for null when Java assertions are enabled. Otherwise a null
    // provider is stored and fails later, inside injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert rxBusProvider != null;
    this.rxBusProvider = rxBusProvider;
    assert sharedPreferencesProvider != null;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    assert gsonProvider != null;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public void injectMembers(MainPageFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass fields are filled before this class's own, so whatever BaseMainFragment receives
    // is already set when the three fields below are assigned.
    supertypeInjector.injectMembers(instance);
    // get is called on every injection, so whether fragments share one instance depends on how
    // each provider is bound.
    instance.rxBus = rxBusProvider.get();
    instance.sharedPreferences = sharedPreferencesProvider.get();
    instance.gson = gsonProvider.get();
  }

  public static MembersInjector<MainPageFragment> create(
      MembersInjector<BaseMainFragment> supertypeInjector,
      Provider<RxBus> rxBusProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<Gson> gsonProvider) {
    return new MainPageFragment_MembersInjector(
        supertypeInjector, rxBusProvider, sharedPreferencesProvider, gsonProvider);
  }
}
