/*
 * Injects VoipTariffsFragment's dependencies. The constructor, or create, stores the base-class
 * injector and three providers. injectMembers fills the base fields first and this class's three
 * fields after, fetching rxBus and dbManager at once but wrapping the preferences provider in a
 * lazy holder.
 */
package com.torvazo.feiyulvxing.fragment;

import android.content.SharedPreferences;

import com.torvazo.feiyulvxing.fragment.base.BaseVoipFragment;
import com.torvazo.feiyulvxing.utils.DBManager;
import com.zy.lib.event.RxBus;

import dagger.MembersInjector;
import dagger.internal.DoubleCheckLazy;

import javax.inject.Provider;

public final class VoipTariffsFragment_MembersInjector
    implements MembersInjector<VoipTariffsFragment> {
  private final MembersInjector<BaseVoipFragment> supertypeInjector;
  private final Provider<RxBus> rxBusProvider;
  private final Provider<SharedPreferences> sharedPreferencesProvider;
  private final Provider<DBManager> dbManagerProvider;

  public VoipTariffsFragment_MembersInjector(
      MembersInjector<BaseVoipFragment> supertypeInjector,
      Provider<RxBus> rxBusProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<DBManager> dbManagerProvider) {
    // These asserts run only when assertions are enabled; otherwise a null is stored and fails
    // later in injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert rxBusProvider != null;
    this.rxBusProvider = rxBusProvider;
    assert sharedPreferencesProvider != null;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    assert dbManagerProvider != null;
    this.dbManagerProvider = dbManagerProvider;
  }

  @Override
  public void injectMembers(VoipTariffsFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // BaseVoipFragment's members are set before this class's own fields.
    supertypeInjector.injectMembers(instance);
    instance.rxBus = rxBusProvider.get();
    // The lazy holder calls the provider on the first get() only and caches the result, so
    // preferences are not loaded during injection.
    instance.sharedPreferences = DoubleCheckLazy.create(sharedPreferencesProvider);
    instance.dbManager = dbManagerProvider.get();
  }

  /**
   * Static factory that does the same as the constructor.
   */
  public static MembersInjector<VoipTariffsFragment> create(
      MembersInjector<BaseVoipFragment> supertypeInjector,
      Provider<RxBus> rxBusProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<DBManager> dbManagerProvider) {
    return new VoipTariffsFragment_MembersInjector(
        supertypeInjector, rxBusProvider, sharedPreferencesProvider, dbManagerProvider);
  }
}
