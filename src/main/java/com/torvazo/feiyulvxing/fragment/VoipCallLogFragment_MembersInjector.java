/*
 * Fills the injected fields of a VoipCallLogFragment. injectMembers runs the BaseVoipFragment
 * injector first, then assigns dbManager, rxBus and sharedPreferences from the providers held by
 * the constructor. create is the static factory taking the same four arguments in the same order.
 */
package com.torvazo.feiyulvxing.fragment;

import android.content.SharedPreferences;

import com.torvazo.feiyulvxing.fragment.base.BaseVoipFragment;
import com.torvazo.feiyulvxing.utils.DBManager;
import com.zy.lib.event.RxBus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VoipCallLogFragment_MembersInjector implements MembersInjector<VoipCallLogFragment> {
  private final MembersInjector<BaseVoipFragment> supertypeInjector;
  private final Provider<DBManager> dbManagerProvider;
  private final Provider<RxBus> rxBusProvider;
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public VoipCallLogFragment_MembersInjector(
      MembersInjector<BaseVoipFragment> supertypeInjector,
      Provider<DBManager> dbManagerProvider,
      Provider<RxBus> rxBusProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    // Checked only with assertions enabled. Without them a null provider is kept and causes a
    // NullPointerException on the first injection.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert dbManagerProvider != null;
    this.dbManagerProvider = dbManagerProvider;
    assert rxBusProvider != null;
    this.rxBusProvider = rxBusProvider;
    assert sharedPreferencesProvider != null;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public void injectMembers(VoipCallLogFragment instance) {
    // A null reference is refused before any field, inherited or own, is written.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Inherited members are filled before this class's three fields, so nothing here depends on
    // their order.
    supertypeInjector.injectMembers(instance);
    instance.dbManager = dbManagerProvider.get();
    instance.rxBus = rxBusProvider.get();
    instance.sharedPreferences = sharedPreferencesProvider.get();
  }

  /**
   * Arguments are matched by position, so callers must pass the DBManager, RxBus and
   * SharedPreferences providers in exactly this order.
   */
  public static MembersInjector<VoipCallLogFragment> create(
      MembersInjector<BaseVoipFragment> supertypeInjector,
      Provider<DBManager> dbManagerProvider,
      Provider<RxBus> rxBusProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new VoipCallLogFragment_MembersInjector(
        supertypeInjector,
        dbManagerProvider,
        rxBusProvider,
        sharedPreferencesProvider);
  }
}
