/*
 * Dagger members injector for AlarmReceiver. It runs the injector for the BroadcastReceiver
 * supertype first, then assigns sharedPreferences and rxBus, calling get() on each provider once
 * per injection. create is a static factory over the constructor.
 */
package com.torvazo.feiyulvxing.receiver;

import android.content.BroadcastReceiver;
import android.content.SharedPreferences;

import com.zy.lib.event.RxBus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AlarmReceiver_MembersInjector implements MembersInjector<AlarmReceiver> {
  private final MembersInjector<BroadcastReceiver> supertypeInjector;
  private final Provider<SharedPreferences> sharedPreferencesProvider;
  private final Provider<RxBus> rxBusProvider;

  public AlarmReceiver_MembersInjector(
      MembersInjector<BroadcastReceiver> supertypeInjector,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<RxBus> rxBusProvider) {
    // These checks only run when Java assertions are enabled; otherwise a null provider is stored
    // and surfaces only when injectMembers calls get() on it.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert sharedPreferencesProvider != null;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    assert rxBusProvider != null;
    this.rxBusProvider = rxBusProvider;
  }

  @Override
  public void injectMembers(AlarmReceiver instance) {
    // A null instance throws before any provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Supertype members are injected before this class's own fields.
    supertypeInjector.injectMembers(instance);
    instance.sharedPreferences = sharedPreferencesProvider.get();
    instance.rxBus = rxBusProvider.get();
  }

  public static MembersInjector<AlarmReceiver> create(
      MembersInjector<BroadcastReceiver> supertypeInjector,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<RxBus> rxBusProvider) {
    return new AlarmReceiver_MembersInjector(
        supertypeInjector, sharedPreferencesProvider, rxBusProvider);
  }
}
