/*
 * Fills the injectable fields of an AboutMePageFragment. The instance first goes to the
 * BaseMainFragment injector so that inherited fields are set. Then an RxBus is taken from its
 * provider, and the SharedPreferences provider is wrapped in a DoubleCheckLazy. The providers are
 * fixed once, through the constructor or the static create factory, and are reused on every
 * injectMembers call.
 */
package com.torvazo.feiyulvxing.fragment;

import android.content.SharedPreferences;

import com.torvazo.feiyulvxing.fragment.base.BaseMainFragment;
import com.zy.lib.event.RxBus;

import dagger.MembersInjector;
import dagger.internal.DoubleCheckLazy;

import javax.inject.Provider;

public final class AboutMePageFragment_MembersInjector implements MembersInjector<AboutMePageFragment> {
  private final MembersInjector<BaseMainFragment> supertypeInjector;
  private final Provider<RxBus> rxBusProvider;
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public AboutMePageFragment_MembersInjector(
      MembersInjector<BaseMainFragment> supertypeInjector,
      Provider<RxBus> rxBusProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    // These asserts run only when assertions are enabled; otherwise a null provider is stored and
    // fails later, at injection time.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert rxBusProvider != null;
    this.rxBusProvider = rxBusProvider;
    assert sharedPreferencesProvider != null;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public void injectMembers(AboutMePageFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Inherited fields are filled before this class's own fields, so the base injector runs on an
    // instance whose subclass fields are still unset.
    supertypeInjector.injectMembers(instance);
    instance.rxBus = rxBusProvider.get();
    // No preferences are read here: the lazy wrapper calls the provider on its first get() and
    // returns that same object afterwards.
    instance.sharedPreferences = DoubleCheckLazy.create(sharedPreferencesProvider);
  }

  public static MembersInjector<AboutMePageFragment> create(
      MembersInjector<BaseMainFragment> supertypeInjector,
      Provider<RxBus> rxBusProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new AboutMePageFragment_MembersInjector(
        supertypeInjector, rxBusProvider, sharedPreferencesProvider);
  }
}
