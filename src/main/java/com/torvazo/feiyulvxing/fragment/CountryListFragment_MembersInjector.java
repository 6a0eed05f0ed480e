/*
 * Fills the injectable fields of a CountryListFragment. The BaseMainFragment injector runs first,
 * then SharedPreferences and DBManager are fetched immediately from their providers and stored on
 * the instance. The providers are fixed at construction, through the constructor or the static
 * create factory, and are reused for each fragment injected.
 */
package com.torvazo.feiyulvxing.fragment;

import android.content.SharedPreferences;

import com.torvazo.feiyulvxing.fragment.base.BaseMainFragment;
import com.torvazo.feiyulvxing.utils.DBManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CountryListFragment_MembersInjector
    implements MembersInjector<CountryListFragment> {
  private final MembersInjector<BaseMainFragment> supertypeInjector;
  private final Provider<SharedPreferences> sharedPreferencesProvider;
  private final Provider<DBManager> dbManagerProvider;

  public CountryListFragment_MembersInjector(
      MembersInjector<BaseMainFragment> supertypeInjector,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<DBManager> dbManagerProvider) {
    // These asserts check the providers only when assertions are enabled.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert sharedPreferencesProvider != null;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    assert dbManagerProvider != null;
    this.dbManagerProvider = dbManagerProvider;
  }

  @Override
  public void injectMembers(CountryListFragment instance) {
    // A null target is refused before any provider is touched, so no dependency is created for it.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Inherited fields are filled first; the two assignments below follow in the same order as the
    // constructor parameters.
    supertypeInjector.injectMembers(instance);
    instance.sharedPreferences = sharedPreferencesProvider.get();
    instance.dbManager = dbManagerProvider.get();
  }

  public static MembersInjector<CountryListFragment> create(
      MembersInjector<BaseMainFragment> supertypeInjector,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<DBManager> dbManagerProvider) {
    return new CountryListFragment_MembersInjector(
        supertypeInjector, sharedPreferencesProvider, dbManagerProvider);
  }
}
