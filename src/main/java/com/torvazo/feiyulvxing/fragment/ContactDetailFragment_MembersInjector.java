/*
 * Fills the injectable fields of a ContactDetailFragment. The BaseVoipFragment injector handles
 * inherited fields first. Then the RxBus, SharedPreferences and DBManager fields are each assigned
 * from their own provider at injection time. None of the three is wrapped in a Lazy, so all of
 * them are resolved as soon as injectMembers runs.
 */
package com.torvazo.feiyulvxing.fragment;

import android.content.SharedPreferences;

import com.torvazo.feiyulvxing.fragment.base.BaseVoipFragment;
import com.torvazo.feiyulvxing.utils.DBManager;
import com.zy.lib.event.RxBus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ContactDetailFragment_MembersInjector
    implements MembersInjector<ContactDetailFragment> {
  private final MembersInjector<BaseVoipFragment> supertypeInjector;
  private final Provider<RxBus> rxBusProvider;
  private final Provider<SharedPreferences> sharedPreferencesProvider;
  private final Provider<DBManager> dbManagerProvider;

  public ContactDetailFragment_MembersInjector(
      MembersInjector<BaseVoipFragment> supertypeInjector,
      Provider<RxBus> rxBusProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<DBManager> dbManagerProvider) {
    // These asserts run only when assertions are enabled; otherwise a null provider surfaces
    // later, when get() is called on it.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert rxBusProvider != null;
    this.rxBusProvider = rxBusProvider;
    assert sharedPreferencesProvider != null;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    assert dbManagerProvider != null;
    this.dbManagerProvider = dbManagerProvider;
  }

  @Override
  public void injectMembers(ContactDetailFragment instance) {
    // A null instance is rejected with a NullPointerException before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The base injector runs first, so BaseVoipFragment's fields are already set when the subclass
    // fields are assigned.
    supertypeInjector.injectMembers(instance);
    instance.rxBus = rxBusProvider.get();
    // Unlike the lazy preferences in CertifyFragment, this get() runs right away, during every
    // injection.
    instance.sharedPreferences = sharedPreferencesProvider.get();
    instance.dbManager = dbManagerProvider.get();
  }

  public static MembersInjector<ContactDetailFragment> create(
      MembersInjector<BaseVoipFragment> supertypeInjector,
      Provider<RxBus> rxBusProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<DBManager> dbManagerProvider) {
    return new ContactDetailFragment_MembersInjector(
        supertypeInjector, rxBusProvider, sharedPreferencesProvider, dbManagerProvider);
  }
}
