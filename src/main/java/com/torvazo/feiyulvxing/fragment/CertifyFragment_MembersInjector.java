/*
 * Fills the injectable fields of a CertifyFragment. The instance is first passed to the
 * BaseSettingsFragment injector, then gets an RxBus taken immediately from its provider. Its
 * SharedPreferences arrive as a DoubleCheckLazy over the provider. The fragment calls this through
 * the app graph's inject after its views are bound.
 */
package com.torvazo.feiyulvxing.fragment;

import android.content.SharedPreferences;

import com.torvazo.feiyulvxing.fragment.base.BaseSettingsFragment;
import com.zy.lib.event.RxBus;

import dagger.MembersInjector;
import dagger.internal.DoubleCheckLazy;

import javax.inject.Provider;

public final class CertifyFragment_MembersInjector implements MembersInjector<CertifyFragment> {
  private final MembersInjector<BaseSettingsFragment> supertypeInjector;
  private final Provider<RxBus> rxBusProvider;
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public CertifyFragment_MembersInjector(
      MembersInjector<BaseSettingsFragment> supertypeInjector,
      Provider<RxBus> rxBusProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    // These null checks are asserts, so they apply only when assertions are enabled at run time.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert rxBusProvider != null;
    this.rxBusProvider = rxBusProvider;
    assert sharedPreferencesProvider != null;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public void injectMembers(CertifyFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base-class fields are set first; the two fields below belong to CertifyFragment itself.
    supertypeInjector.injectMembers(instance);
    instance.rxBus = rxBusProvider.get();
    // The wrapper does not call the provider until get() is first invoked, and from then on it
    // returns the same SharedPreferences object. CertifyFragment first does so when a valid form
    // is submitted.
    instance.sharedPreferences = DoubleCheckLazy.create(sharedPreferencesProvider);
  }

  public static MembersInjector<CertifyFragment> create(
      MembersInjector<BaseSettingsFragment> supertypeInjector,
      Provider<RxBus> rxBusProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new CertifyFragment_MembersInjector(
        supertypeInjector, rxBusProvider, sharedPreferencesProvider);
  }
}
