/*
 * Sets a FeedBackFragment's injected fields, first the BaseMainFragment members through the
 * supertype injector, then rxBus and sharedPreferences, each taken from its provider. Every
 * injectMembers call asks each provider once, so sharing depends on the providers. create is a
 * static factory equivalent to the constructor.
 */
package com.torvazo.feiyulvxing.fragment;

import android.content.SharedPreferences;

import com.torvazo.feiyulvxing.fragment.base.BaseMainFragment;
import com.zy.lib.event.RxBus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FeedBackFragment_MembersInjector
    implements MembersInjector<FeedBackFragment> {
  private final MembersInjector<BaseMainFragment> supertypeInjector;
  private final Provider<RxBus> rxBusProvider;
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public FeedBackFragment_MembersInjector(
      MembersInjector<BaseMainFragment> supertypeInjector,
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
  public void injectMembers(FeedBackFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base-class members are set first, before the subclass's own fields.
    supertypeInjector.injectMembers(instance);
    instance.rxBus = rxBusProvider.get();
    instance.sharedPreferences = sharedPreferencesProvider.get();
  }

  public static MembersInjector<FeedBackFragment> create(
      MembersInjector<BaseMainFragment> supertypeInjector,
      Provider<RxBus> rxBusProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new FeedBackFragment_MembersInjector(
        supertypeInjector, rxBusProvider, sharedPreferencesProvider);
  }
}
