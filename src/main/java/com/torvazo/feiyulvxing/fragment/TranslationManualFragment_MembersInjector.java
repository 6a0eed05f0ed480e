/*
 * Fills the injected fields of a TranslationManualFragment. The BaseTranslationFragment injector
 * runs first, then rxBus, sharedPreferences and gson are set from their providers. create is the
 * static factory that wraps the four arguments in a new injector.
 */
package com.torvazo.feiyulvxing.fragment;

import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.torvazo.feiyulvxing.fragment.base.BaseTranslationFragment;
import com.zy.lib.event.RxBus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TranslationManualFragment_MembersInjector
    implements MembersInjector<TranslationManualFragment> {
  private final MembersInjector<BaseTranslationFragment> supertypeInjector;
  private final Provider<RxBus> rxBusProvider;
  private final Provider<SharedPreferences> sharedPreferencesProvider;
  private final Provider<Gson> gsonProvider;

  public TranslationManualFragment_MembersInjector(
      MembersInjector<BaseTranslationFragment> supertypeInjector,
      Provider<RxBus> rxBusProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<Gson> gsonProvider) {
    // Null checks happen only with assertions enabled; otherwise a missing provider surfaces later
    // as a NullPointerException inside injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert rxBusProvider != null;
    this.rxBusProvider = rxBusProvider;
    assert sharedPreferencesProvider != null;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    assert gsonProvider != null;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public void injectMembers(TranslationManualFragment instance) {
    // A null fragment is refused before the superclass injector is invoked, so no partial
    // injection happens.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass injection comes first so inherited members exist before the subclass fields are
    // assigned.
    supertypeInjector.injectMembers(instance);
    instance.rxBus = rxBusProvider.get();
    instance.sharedPreferences = sharedPreferencesProvider.get();
    instance.gson = gsonProvider.get();
  }

  /**
   * The argument order here puts rxBus before sharedPreferences, unlike the machine-translation
   * injector. Callers must pass providers in exactly this order because all three are distinct
   * types matched by position.
   */
  public static MembersInjector<TranslationManualFragment> create(
      MembersInjector<BaseTranslationFragment> supertypeInjector,
      Provider<RxBus> rxBusProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<Gson> gsonProvider) {
    return new TranslationManualFragment_MembersInjector(
        supertypeInjector,
        rxBusProvider,
        sharedPreferencesProvider,
        gsonProvider);
  }
}
