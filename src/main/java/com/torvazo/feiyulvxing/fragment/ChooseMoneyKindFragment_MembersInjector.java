/*
 * Fills the injectable fields of a ChooseMoneyKindFragment. It runs the BaseMainFragment injector
 * first, then assigns a DBManager and an RxBus, each fetched immediately from its provider. The
 * providers are supplied once, through the constructor or create, and are reused for every
 * instance injected.
 */
package com.torvazo.feiyulvxing.fragment;

import com.torvazo.feiyulvxing.fragment.base.BaseMainFragment;
import com.torvazo.feiyulvxing.utils.DBManager;
import com.zy.lib.event.RxBus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChooseMoneyKindFragment_MembersInjector
    implements MembersInjector<ChooseMoneyKindFragment> {
  private final MembersInjector<BaseMainFragment> supertypeInjector;
  private final Provider<DBManager> dbManagerProvider;
  private final Provider<RxBus> rxBusProvider;

  public ChooseMoneyKindFragment_MembersInjector(
      MembersInjector<BaseMainFragment> supertypeInjector,
      Provider<DBManager> dbManagerProvider,
      Provider<RxBus> rxBusProvider) {
    // These checks are asserts, active only when assertions are enabled.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert dbManagerProvider != null;
    this.dbManagerProvider = dbManagerProvider;
    assert rxBusProvider != null;
    this.rxBusProvider = rxBusProvider;
  }

  @Override
  public void injectMembers(ChooseMoneyKindFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Inherited fields are filled before the two fields below, in that fixed order.
    supertypeInjector.injectMembers(instance);
    // Each injectMembers call invokes get() on both providers; whether that yields a shared or a
    // new object depends on the provider.
    instance.dbManager = dbManagerProvider.get();
    instance.rxBus = rxBusProvider.get();
  }

  public static MembersInjector<ChooseMoneyKindFragment> create(
      MembersInjector<BaseMainFragment> supertypeInjector,
      Provider<DBManager> dbManagerProvider,
      Provider<RxBus> rxBusProvider) {
    return new ChooseMoneyKindFragment_MembersInjector(
        supertypeInjector, dbManagerProvider, rxBusProvider);
  }
}
