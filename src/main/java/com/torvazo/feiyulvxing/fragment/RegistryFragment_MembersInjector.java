/*
 * Dagger members injector for RegistryFragment. It first runs the supertype injector on the
 * instance, then sets the fragment's rxBus field from its provider. create is the factory that
 * builds the injector from both dependencies.
 */
package com.torvazo.feiyulvxing.fragment;

import com.zy.lib.event.RxBus;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets RegistryFragment's rxBus after the (no-op) supertype injector.
 */
public final class RegistryFragment_MembersInjector implements MembersInjector<RegistryFragment> {
  private final MembersInjector<RegistryFragment> supertypeInjector;
  private final Provider<RxBus> rxBusProvider;

  public RegistryFragment_MembersInjector(
      MembersInjector<RegistryFragment> supertypeInjector,
      Provider<RxBus> rxBusProvider) {
    // These null checks run only when the JVM has assertions enabled.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert rxBusProvider != null;
    this.rxBusProvider = rxBusProvider;
  }

  @Override
  public void injectMembers(RegistryFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // Each injection calls get() again. Whether every fragment receives the same bus depends on
    // how the provider is scoped.
    instance.rxBus = rxBusProvider.get();
  }

  public static MembersInjector<RegistryFragment> create(
      MembersInjector<RegistryFragment> supertypeInjector,
      Provider<RxBus> rxBusProvider) {
    return new RegistryFragment_MembersInjector(supertypeInjector, rxBusProvider);
  }
}
