/*
 * Fills a SettingsFragment's injected fields. It first runs the injector for BaseSettingsFragment,
 * then sets rxBus from its provider and wraps the SharedPreferences provider so that it is
 * resolved lazily.
 */
package com.torvazo.feiyulvxing.fragment;

import android.content.SharedPreferences;

import com.torvazo.feiyulvxing.fragment.base.BaseSettingsFragment;
import com.zy.lib.event.RxBus;

import dagger.MembersInjector;
import dagger.internal.DoubleCheckLazy;

import javax.inject.Provider;

public final class SettingsFragment_MembersInjector
    implements MembersInjector<SettingsFragment> {
  private final MembersInjector<BaseSettingsFragment> supertypeInjector;
  private final Provider<RxBus> rxBusProvider;
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public SettingsFragment_MembersInjector(
      MembersInjector<BaseSettingsFragment> supertypeInjector,
      Provider<RxBus> rxBusProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    // These null checks run only when assertions are enabled; otherwise a null provider fails
    // later, in injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert rxBusProvider != null;
    this.rxBusProvider = rxBusProvider;
    assert sharedPreferencesProvider != null;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public void injectMembers(SettingsFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The superclass members are injected first, so base-class state is set before this class's
    // fields.
    supertypeInjector.injectMembers(instance);
    instance.rxBus = rxBusProvider.get();
    // DoubleCheckLazy asks the provider only on the first get() and then caches the value, so
    // SharedPreferences is not resolved when injection happens.
    instance.sharedPreferences = DoubleCheckLazy.create(sharedPreferencesProvider);
  }

  /**
   * Static factory with the same arguments as the constructor, used to obtain the injector as a
   * MembersInjector.
   */
  public static MembersInjector<SettingsFragment> create(
      MembersInjector<BaseSettingsFragment> supertypeInjector,
      Provider<RxBus> rxBusProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new SettingsFragment_MembersInjector(
        supertypeInjector, rxBusProvider, sharedPreferencesProvider);
  }
}
