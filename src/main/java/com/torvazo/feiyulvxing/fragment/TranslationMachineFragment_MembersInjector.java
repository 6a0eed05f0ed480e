/*
 * Fills the injected fields of a TranslationMachineFragment using Dagger's MembersInjector
 * contract. The constructor stores an injector for the BaseTranslationFragment superclass and four
 * providers. injectMembers first lets the superclass injector fill the inherited fields, then sets
 * sharedPreferences, dbManager, gson and rxBus from their providers. The static create method
 * builds an injector from the same five arguments in the same order.
 */
package com.torvazo.feiyulvxing.fragment;

import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.torvazo.feiyulvxing.fragment.base.BaseTranslationFragment;
import com.torvazo.feiyulvxing.utils.DBManager;
import com.zy.lib.event.RxBus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TranslationMachineFragment_MembersInjector
    implements MembersInjector<TranslationMachineFragment> {
  private final MembersInjector<BaseTranslationFragment> supertypeInjector;
  private final Provider<SharedPreferences> sharedPreferencesProvider;
  private final Provider<DBManager> dbManagerProvider;
  private final Provider<Gson> gsonProvider;
  private final Provider<RxBus> rxBusProvider;

  public TranslationMachineFragment_MembersInjector(
      MembersInjector<BaseTranslationFragment> supertypeInjector,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<DBManager> dbManagerProvider,
      Provider<Gson> gsonProvider,
      Provider<RxBus> rxBusProvider) {
    // These asserts run only when the JVM has assertions enabled. Without them a null provider is
    // stored silently and fails with a NullPointerException on the first injection instead.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert sharedPreferencesProvider != null;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    assert dbManagerProvider != null;
    this.dbManagerProvider = dbManagerProvider;
    assert gsonProvider != null;
    this.gsonProvider = gsonProvider;
    assert rxBusProvider != null;
    this.rxBusProvider = rxBusProvider;
  }

  @Override
  public void injectMembers(TranslationMachineFragment instance) {
    // Rejecting null here gives a clear message before any field, inherited or own, has been
    // touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Inherited fields are set before this class's own. Each get() runs on every injection, so
    // whether two fragments receive the same object depends on how each provider is scoped.
    supertypeInjector.injectMembers(instance);
    instance.sharedPreferences = sharedPreferencesProvider.get();
    instance.dbManager = dbManagerProvider.get();
    instance.gson = gsonProvider.get();
    instance.rxBus = rxBusProvider.get();
  }

  public static MembersInjector<TranslationMachineFragment> create(
      MembersInjector<BaseTranslationFragment> supertypeInjector,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<DBManager> dbManagerProvider,
      Provider<Gson> gsonProvider,
      Provider<RxBus> rxBusProvider) {
    return new TranslationMachineFragment_MembersInjector(
        supertypeInjector,
        sharedPreferencesProvider,
        dbManagerProvider,
        gsonProvider,
        rxBusProvider);
  }
}
