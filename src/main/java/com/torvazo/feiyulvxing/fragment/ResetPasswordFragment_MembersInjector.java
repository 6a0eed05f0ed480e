/*
 * Dagger members injector for ResetPasswordFragment. It delegates to the supertype injector, then
 * fills the fragment's rxBus from the provider. The static create method builds it from those two
 * dependencies.
 */
package com.torvazo.feiyulvxing.fragment;

import com.zy.lib.event.RxBus;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets ResetPasswordFragment's rxBus after the (no-op) supertype injector.
 */
public final class ResetPasswordFragment_MembersInjector implements MembersInjector<ResetPasswordFragment> {
  private final MembersInjector<ResetPasswordFragment> supertypeInjector;
  private final Provider<RxBus> rxBusProvider;

  public ResetPasswordFragment_MembersInjector(
      MembersInjector<ResetPasswordFragment> supertypeInjector,
      Provider<RxBus> rxBusProvider) {
    // Both checks are asserts, so they only take effect when assertions are enabled.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert rxBusProvider != null;
    this.rxBusProvider = rxBusProvider;
  }

  @Override
  public void injectMembers(ResetPasswordFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The supertype runs first, so fields declared by superclasses are filled before this class's
    // own field.
    supertypeInjector.injectMembers(instance);
    instance.rxBus = rxBusProvider.get();
  }

  public static MembersInjector<ResetPasswordFragment> create(
      MembersInjector<ResetPasswordFragment> supertypeInjector,
      Provider<RxBus> rxBusProvider) {
    return new ResetPasswordFragment_MembersInjector(supertypeInjector, rxBusProvider);
  }
}
