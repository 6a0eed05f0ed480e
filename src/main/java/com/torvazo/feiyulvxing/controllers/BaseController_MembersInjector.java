/*
 * Sets a BaseController's rxBus from a Provider: create only wraps the constructor, and
 * injectMembers refuses a null target before the provider is asked for anything.
 */
package com.torvazo.feiyulvxing.controllers;

import com.zy.lib.event.RxBus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseController_MembersInjector implements MembersInjector<BaseController> {
  private final Provider<RxBus> rxBusProvider;

  public BaseController_MembersInjector(Provider<RxBus> rxBusProvider) {
    assert rxBusProvider != null;
    this.rxBusProvider = rxBusProvider;
  }

  @Override
  public void injectMembers(BaseController instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // get() runs on every injection, so whether several controllers share one bus is decided by
    // the provider's binding, not here.
    instance.rxBus = rxBusProvider.get();
  }

  public static MembersInjector<BaseController> create(Provider<RxBus> rxBusProvider) {
    return new BaseController_MembersInjector(rxBusProvider);
  }
}
