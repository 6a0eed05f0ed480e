/*
 * Fills MeFragment's injected fields for Dagger. injectMembers first runs the BaseSettingsFragment
 * injector, then takes an RxBus from its provider at once. It wraps the SharedPreferences provider
 * in a DoubleCheckLazy, so the preferences are created on the first get() and reused after that.
 */
package com.torvazo.feiyulvxing.fragment;

import android.content.SharedPreferences;

import com.torvazo.feiyulvxing.fragment.base.BaseSettingsFragment;
import com.zy.lib.event.RxBus;

import dagger.MembersInjector;
import dagger.internal.DoubleCheckLazy;

import javax.inject.Provider;

public final class MeFragment_MembersInjector implements MembersInjector<MeFragment> {
  private final MembersInjector<BaseSettingsFragment> supertypeInjector;
  private final Provider<RxBus> rxBusProvider;
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public MeFragment_MembersInjector(
      MembersInjector<BaseSettingsFragment> supertypeInjector,
      Provider<RxBus> rxBusProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    // These checks run only when assertions are enabled; otherwise a null provider fails later,
    // inside injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert rxBusProvider != null;
    this.rxBusProvider = rxBusProvider;
    assert sharedPreferencesProvider != null;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public void injectMembers(MeFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base-class fields are set before this class's own fields.
    supertypeInjector.injectMembers(instance);
    instance.rxBus = rxBusProvider.get();
    // A new lazy wrapper is made on each injectMembers call, so caching is per injected fragment.
    instance.sharedPreferences = DoubleCheckLazy.create(sharedPreferencesProvider);
  }

  public static MembersInjector<MeFragment> create(
      MembersInjector<BaseSettingsFragment> supertypeInjector,
      Provider<RxBus> rxBusProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new MeFragment_MembersInjector(supertypeInjector, rxBusProvider, sharedPreferencesProvider);
  }
}
