/*
 * Fills EmergencyPageFragment's injected fields through Dagger's MembersInjector contract. create
 * and the constructor keep one injector for the BaseMainFragment fields and one Provider for each
 * of the fragment's own injected fields. injectMembers runs the supertype injector first, then
 * asks each provider for a value, so each field gets whatever its provider returns on that call.
 */
package com.torvazo.feiyulvxing.fragment;

import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.torvazo.feiyulvxing.fragment.base.BaseMainFragment;
import com.torvazo.feiyulvxing.utils.DBManager;
import com.zy.lib.event.RxBus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EmergencyPageFragment_MembersInjector implements MembersInjector<EmergencyPageFragment> {
  private final MembersInjector<BaseMainFragment> supertypeInjector;
  private final Provider<RxBus> rxBusProvider;
  private final Provider<SharedPreferences> sharedPreferencesProvider;
  private final Provider<DBManager> dbManagerProvider;
  private final Provider<Gson> gsonProvider;

  public EmergencyPageFragment_MembersInjector(
      MembersInjector<BaseMainFragment> supertypeInjector,
      Provider<RxBus> rxBusProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<DBManager> dbManagerProvider,
      Provider<Gson> gsonProvider) {
    // These checks run only when assertions are enabled; otherwise null arguments are stored as
    // given.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert rxBusProvider != null;
    this.rxBusProvider = rxBusProvider;
    assert sharedPreferencesProvider != null;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    assert dbManagerProvider != null;
    this.dbManagerProvider = dbManagerProvider;
    assert gsonProvider != null;
    this.gsonProvider = gsonProvider;
  }

  /**
   * A null instance fails at once. Otherwise the base class fields are set before the four fields
   * declared in EmergencyPageFragment, in the order rxBus, sharedPreferences, dbManager, gson.
   */
  @Override
  public void injectMembers(EmergencyPageFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.rxBus = rxBusProvider.get();
    instance.sharedPreferences = sharedPreferencesProvider.get();
    instance.dbManager = dbManagerProvider.get();
    instance.gson = gsonProvider.get();
  }

  /**
   * Static factory that takes the same five arguments as the constructor and returns the injector
   * typed as MembersInjector.
   */
  public static MembersInjector<EmergencyPageFragment> create(
      MembersInjector<BaseMainFragment> supertypeInjector,
      Provider<RxBus> rxBusProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<DBManager> dbManagerProvider,
      Provider<Gson> gsonProvider) {  
      return new EmergencyPageFragment_MembersInjector(
      supertypeInjector, rxBusProvider, sharedPreferencesProvider, dbManagerProvider, gsonProvider);
  }
}
