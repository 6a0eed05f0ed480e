/*
 * Builds the member injector for TranslationActivity: create wraps a supertype injector and an
 * RxBus provider, and injectMembers runs the supertype injection before setting the activity's own
 * rxBus field.
 */
package com.torvazo.feiyulvxing.activities;

import com.zy.lib.event.RxBus;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets TranslationActivity's rxBus after the (no-op) supertype injector.
 */
public final class TranslationActivity_MembersInjector implements MembersInjector<TranslationActivity> {
  private final MembersInjector<TranslationActivity> supertypeInjector;
  private final Provider<RxBus> rxBusProvider;

  public TranslationActivity_MembersInjector(
      MembersInjector<TranslationActivity> supertypeInjector,
      Provider<RxBus> rxBusProvider) {
    // These asserts run only with assertions enabled; otherwise a null argument shows up later,
    // when injectMembers uses it.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert rxBusProvider != null;
    this.rxBusProvider = rxBusProvider;
  }

  @Override
  public void injectMembers(TranslationActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // rxBus has package access, so the injector must sit in the activity's package to write it.
    instance.rxBus = rxBusProvider.get();
  }

  public static MembersInjector<TranslationActivity> create(
      MembersInjector<TranslationActivity> supertypeInjector,
      Provider<RxBus> rxBusProvider) {
    return new TranslationActivity_MembersInjector(supertypeInjector, rxBusProvider);
  }
}
