/*
 * Fills a VoipRechargeFragment's injected fields. The base-class fields come first, then rxBus is
 * set from its provider, and sharedPreferences is set as a lazy wrapper. The static create method
 * and the constructor only store the providers. No object is fetched until injectMembers runs.
 */
package com.torvazo.feiyulvxing.fragment;

import android.content.SharedPreferences;

import com.torvazo.feiyulvxing.fragment.base.BaseVoipFragment;
import com.zy.lib.event.RxBus;

import dagger.MembersInjector;
import dagger.internal.DoubleCheckLazy;

import javax.inject.Provider;

public final class VoipRechargeFragment_MembersInjector
    implements MembersInjector<VoipRechargeFragment> {
  private final MembersInjector<BaseVoipFragment> supertypeInjector;
  private final Provider<RxBus> rxBusProvider;
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public VoipRechargeFragment_MembersInjector(
      MembersInjector<BaseVoipFragment> supertypeInjector,
      Provider<RxBus> rxBusProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    // These checks run only when Java assertions are enabled. Otherwise a null provider fails
    // later, inside injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert rxBusProvider != null;
    this.rxBusProvider = rxBusProvider;
    assert sharedPreferencesProvider != null;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public void injectMembers(VoipRechargeFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base-class members are filled before this class's own fields.
    supertypeInjector.injectMembers(instance);
    instance.rxBus = rxBusProvider.get();
    // The preferences are taken from the provider on the first get() call and cached for later
    // calls, so they are not read during injection.
    instance.sharedPreferences = DoubleCheckLazy.create(sharedPreferencesProvider);
  }

  public static MembersInjector<VoipRechargeFragment> create(
      MembersInjector<BaseVoipFragment> supertypeInjector,
      Provider<RxBus> rxBusProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new VoipRechargeFragment_MembersInjector(
        supertypeInjector, rxBusProvider, sharedPreferencesProvider);
  }
}
