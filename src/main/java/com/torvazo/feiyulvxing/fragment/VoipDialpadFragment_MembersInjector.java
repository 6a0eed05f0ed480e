/*
 * Fills the injected fields of a VoipDialpadFragment. The BaseVoipFragment injector fills the
 * inherited fields first, then rxBus, sharedPreferences, gson and dbManager are set from their
 * providers. create builds the injector from the same five arguments. The argument order differs
 * from the other VoIP injectors, with rxBus ahead of dbManager.
 */
package com.torvazo.feiyulvxing.fragment;

import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.torvazo.feiyulvxing.fragment.base.BaseVoipFragment;
import com.torvazo.feiyulvxing.utils.DBManager;
import com.zy.lib.event.RxBus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VoipDialpadFragment_MembersInjector
    implements MembersInjector<VoipDialpadFragment> {
  private final MembersInjector<BaseVoipFragment> supertypeInjector;
  private final Provider<RxBus> rxBusProvider;
  private final Provider<SharedPreferences> sharedPreferencesProvider;
  private final Provider<Gson> gsonProvider;
  private final Provider<DBManager> dbManagerProvider;

  public VoipDialpadFragment_MembersInjector(
      MembersInjector<BaseVoipFragment> supertypeInjector,
      Provider<RxBus> rxBusProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<Gson> gsonProvider,
      Provider<DBManager> dbManagerProvider) {
    // These assertions guard against null only when enabled at runtime; otherwise the failure
    // appears inside injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert rxBusProvider != null;
    this.rxBusProvider = rxBusProvider;
    assert sharedPreferencesProvider != null;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    assert gsonProvider != null;
    this.gsonProvider = gsonProvider;
    assert dbManagerProvider != null;
    this.dbManagerProvider = dbManagerProvider;
  }

  @Override
  public void injectMembers(VoipDialpadFragment instance) {
    // Refusing null here keeps the superclass injector from ever receiving a null fragment.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Inherited fields are set before the four own fields. Every injection calls get() again, so
    // whether instances are shared depends on each provider's scope.
    supertypeInjector.injectMembers(instance);
    instance.rxBus = rxBusProvider.get();
    instance.sharedPreferences = sharedPreferencesProvider.get();
    instance.gson = gsonProvider.get();
    instance.dbManager = dbManagerProvider.get();
  }

  /**
   * Parameter order must be rxBus, sharedPreferences, gson, dbManager, matching the constructor it
   * forwards to.
   */
  public static MembersInjector<VoipDialpadFragment> create(
      MembersInjector<BaseVoipFragment> supertypeInjector,
      Provider<RxBus> rxBusProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<Gson> gsonProvider,
      Provider<DBManager> dbManagerProvider) {
    return new VoipDialpadFragment_MembersInjector(
        supertypeInjector,
        rxBusProvider,
        sharedPreferencesProvider,
        gsonProvider,
        dbManagerProvider);
  }
}
