/*
 * Fills the injectable field of a VoipContactsFragment. injectMembers rejects null, lets the
 * supertype injector go first, then sets rxBus from its provider. Each call therefore gets
 * whatever the provider returns at that moment.
 */
package com.torvazo.feiyulvxing.fragment;

import com.zy.lib.event.RxBus;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets VoipContactsFragment's rxBus after the (no-op) supertype injector.
 */
public final class VoipContactsFragment_MembersInjector implements MembersInjector<VoipContactsFragment> {
  private final MembersInjector<VoipContactsFragment> supertypeInjector;
  private final Provider<RxBus> rxBusProvider;

  public VoipContactsFragment_MembersInjector(
      MembersInjector<VoipContactsFragment> supertypeInjector,
      Provider<RxBus> rxBusProvider) {
    // These asserts check for null arguments only when Java assertions are enabled at run time.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert rxBusProvider != null;
    this.rxBusProvider = rxBusProvider;
  }

  @Override
  public void injectMembers(VoipContactsFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.rxBus = rxBusProvider.get();
  }

  public static MembersInjector<VoipContactsFragment> create(
      MembersInjector<VoipContactsFragment> supertypeInjector,
      Provider<RxBus> rxBusProvider) {
    return new VoipContactsFragment_MembersInjector(supertypeInjector, rxBusProvider);
  }
}
