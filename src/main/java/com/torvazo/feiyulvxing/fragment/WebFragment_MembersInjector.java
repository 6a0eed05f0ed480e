/*
 * Puts an RxBus from its provider into a WebFragment's rxBus field. injectMembers throws
 * NullPointerException for a null instance; otherwise it lets the supertype injector run before
 * setting the field. The static create just calls the constructor. The constructor's asserts check
 * for null arguments only when assertions are enabled.
 */
package com.torvazo.feiyulvxing.fragment;

import com.zy.lib.event.RxBus;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets WebFragment's rxBus after the (no-op) supertype injector.
 */
public final class WebFragment_MembersInjector implements MembersInjector<WebFragment> {
  private final MembersInjector<WebFragment> supertypeInjector;
  private final Provider<RxBus> rxBusProvider;

  public WebFragment_MembersInjector(
      MembersInjector<WebFragment> supertypeInjector,
      Provider<RxBus> rxBusProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert rxBusProvider != null;
    this.rxBusProvider = rxBusProvider;
  }

  @Override
  public void injectMembers(WebFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.rxBus = rxBusProvider.get();
  }

  public static MembersInjector<WebFragment> create(
      MembersInjector<WebFragment> supertypeInjector,
      Provider<RxBus> rxBusProvider) {
    return new WebFragment_MembersInjector(supertypeInjector, rxBusProvider);
  }
}
