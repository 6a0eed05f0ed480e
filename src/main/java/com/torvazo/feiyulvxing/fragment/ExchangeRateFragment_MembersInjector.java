/*
 * Sets an ExchangeRateFragment's injected fields, first the BaseMainFragment members through the
 * supertype injector, then rxBus and dbManager from their providers. Each injectMembers call takes
 * one value from each provider, so whether fragments share those objects depends on the providers.
 * create is a static factory that builds the same injector as the constructor.
 */
package com.torvazo.feiyulvxing.fragment;

import com.torvazo.feiyulvxing.fragment.base.BaseMainFragment;
import com.torvazo.feiyulvxing.utils.DBManager;
import com.zy.lib.event.RxBus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ExchangeRateFragment_MembersInjector
    implements MembersInjector<ExchangeRateFragment> {
  private final MembersInjector<BaseMainFragment> supertypeInjector;
  private final Provider<RxBus> rxBusProvider;
  private final Provider<DBManager> dbManagerProvider;

  public ExchangeRateFragment_MembersInjector(
      MembersInjector<BaseMainFragment> supertypeInjector,
      Provider<RxBus> rxBusProvider,
      Provider<DBManager> dbManagerProvider) {
    // These checks run only when JVM assertions are enabled; otherwise a null provider is stored
    // and fails later in injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert rxBusProvider != null;
    this.rxBusProvider = rxBusProvider;
    assert dbManagerProvider != null;
    this.dbManagerProvider = dbManagerProvider;
  }

  @Override
  public void injectMembers(ExchangeRateFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base-class members are set first, before the subclass's own fields.
    supertypeInjector.injectMembers(instance);
    instance.rxBus = rxBusProvider.get();
    instance.dbManager = dbManagerProvider.get();
  }

  public static MembersInjector<ExchangeRateFragment> create(
      MembersInjector<BaseMainFragment> supertypeInjector,
      Provider<RxBus> rxBusProvider,
      Provider<DBManager> dbManagerProvider) {
    return new ExchangeRateFragment_MembersInjector(
        supertypeInjector, rxBusProvider, dbManagerProvider);
  }
}
