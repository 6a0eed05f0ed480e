/*
 * Fills a VoipRecordFragment's injected fields from five stored providers. injectMembers rejects
 * null, delegates the BaseVoipFragment fields to the supertype injector, and then takes an RxBus,
 * SharedPreferences, DBManager and Gson straight from their providers. Unlike the recharge
 * fragment's injector, nothing here is lazy: every object is fetched at injection time. create
 * only wraps the constructor.
 */
package com.torvazo.feiyulvxing.fragment;

import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.torvazo.feiyulvxing.fragment.base.BaseVoipFragment;
import com.torvazo.feiyulvxing.utils.DBManager;
import com.zy.lib.event.RxBus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VoipRecordFragment_MembersInjector
    implements MembersInjector<VoipRecordFragment> {
  private final MembersInjector<BaseVoipFragment> supertypeInjector;
  private final Provider<RxBus> rxBusProvider;
  private final Provider<SharedPreferences> sharedPreferencesProvider;
  private final Provider<DBManager> dbManagerProvider;
  private final Provider<Gson> gsonProvider;

  public VoipRecordFragment_MembersInjector(
      MembersInjector<BaseVoipFragment> supertypeInjector,
      Provider<RxBus> rxBusProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<DBManager> dbManagerProvider,
      Provider<Gson> gsonProvider) {
    // Enforced only when assertions are enabled.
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

  @Override
  public void injectMembers(VoipRecordFragment instance) {
    // Failing here gives a clear message before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The base-class injection runs first, so its fields are set before this fragment's own.
    supertypeInjector.injectMembers(instance);
    instance.rxBus = rxBusProvider.get();
    // The preferences are fetched at once, not wrapped in a Lazy as in the recharge fragment.
    instance.sharedPreferences = sharedPreferencesProvider.get();
    instance.dbManager = dbManagerProvider.get();
    // Each provider is asked once per injection, so whether fragments share these objects depends
    // on how the providers are scoped.
    instance.gson = gsonProvider.get();
  }

  public static MembersInjector<VoipRecordFragment> create(
      MembersInjector<BaseVoipFragment> supertypeInjector,
      Provider<RxBus> rxBusProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<DBManager> dbManagerProvider,
      Provider<Gson> gsonProvider) {
    return new VoipRecordFragment_MembersInjector(
        supertypeInjector, rxBusProvider, sharedPreferencesProvider, dbManagerProvider, gsonProvider);
  }
}
