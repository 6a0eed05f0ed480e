/*
 * Sets a LoginFragment's injected fields, first the BaseStartPageFragment members through the
 * supertype injector, then rxBus from its provider and sharedPreferences as a lazy handle. create
 * is a static factory equivalent to the constructor.
 */
package com.torvazo.feiyulvxing.fragment;

import android.content.SharedPreferences;

import com.torvazo.feiyulvxing.fragment.base.BaseStartPageFragment;
import com.zy.lib.event.RxBus;

import dagger.MembersInjector;
import dagger.internal.DoubleCheckLazy;

import javax.inject.Provider;

public final class LoginFragment_MembersInjector
    implements MembersInjector<LoginFragment> {
  private final MembersInjector<BaseStartPageFragment> supertypeInjector;
  private final Provider<RxBus> rxBusProvider;
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public LoginFragment_MembersInjector(
      MembersInjector<BaseStartPageFragment> supertypeInjector,
      Provider<RxBus> rxBusProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    // These checks run only when JVM assertions are enabled; otherwise a null provider is stored
    // and fails later in injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert rxBusProvider != null;
    this.rxBusProvider = rxBusProvider;
    assert sharedPreferencesProvider != null;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public void injectMembers(LoginFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.rxBus = rxBusProvider.get();
    // The field receives a Dagger Lazy rather than the preferences themselves. The provider is
    // asked only on the handle's first get, and that value is cached for later gets, with
    // double-checked locking guarding concurrent first calls.
    instance.sharedPreferences = DoubleCheckLazy.create(sharedPreferencesProvider);
  }

  public static MembersInjector<LoginFragment> create(
      MembersInjector<BaseStartPageFragment> supertypeInjector,
      Provider<RxBus> rxBusProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new LoginFragment_MembersInjector(
        supertypeInjector, rxBusProvider, sharedPreferencesProvider);
  }
}
