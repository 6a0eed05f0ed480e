/*
 * Fills the injectable fields of a DiscoveryPageFragment. The BaseMainFragment injector handles
 * inherited fields first. Then an RxBus, SharedPreferences and a Gson instance are each taken
 * immediately from their own provider. Construction happens through the constructor or the static
 * create factory, which passes the four arguments through in the same order.
 */
package com.torvazo.feiyulvxing.fragment;

import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.torvazo.feiyulvxing.fragment.base.BaseMainFragment;
import com.zy.lib.event.RxBus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DiscoveryPageFragment_MembersInjector
    implements MembersInjector<DiscoveryPageFragment> {
  private final MembersInjector<BaseMainFragment> supertypeInjector;
  private final Provider<RxBus> rxBusProvider;
  private final Provider<SharedPreferences> sharedPreferencesProvider;
  private final Provider<Gson> gsonProvider;

  public DiscoveryPageFragment_MembersInjector(
      MembersInjector<BaseMainFragment> supertypeInjector,
      Provider<RxBus> rxBusProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<Gson> gsonProvider) {
    // These asserts run only when assertions are enabled, so in other builds a null provider is
    // accepted here.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert rxBusProvider != null;
    this.rxBusProvider = rxBusProvider;
    assert sharedPreferencesProvider != null;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    assert gsonProvider != null;
    this.gsonProvider = gsonProvider;
  }

  /**
   * Each call does the same work, so calling it again on one fragment reassigns all three fields
   * with fresh get() results.
   */
  @Override
  public void injectMembers(DiscoveryPageFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base-class injection comes first, so the subclass fields are assigned after it.
    supertypeInjector.injectMembers(instance);
    instance.rxBus = rxBusProvider.get();
    instance.sharedPreferences = sharedPreferencesProvider.get();
    // The Gson object is fetched eagerly with the others; no field on this fragment is wrapped in
    // a Lazy.
    instance.gson = gsonProvider.get();
  }

  public static MembersInjector<DiscoveryPageFragment> create(
      MembersInjector<BaseMainFragment> supertypeInjector,
      Provider<RxBus> rxBusProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<Gson> gsonProvider) {
    return new DiscoveryPageFragment_MembersInjector(
        supertypeInjector, rxBusProvider, sharedPreferencesProvider, gsonProvider);
  }
}
