/*
 * Dagger members injector for GeoService. After the Service supertype injector runs, it assigns
 * alarmManager, sharedPreferences and rxBus from their providers. Every injectMembers call calls
 * get() on each provider, so whether instances are shared depends on how those providers are
 * scoped. The static create method just wraps the constructor.
 */
package com.torvazo.feiyulvxing.services;

import android.app.AlarmManager;
import android.app.Service;
import android.content.SharedPreferences;

import com.zy.lib.event.RxBus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GeoService_MembersInjector implements MembersInjector<GeoService> {
  private final MembersInjector<Service> supertypeInjector;
  private final Provider<AlarmManager> alarmManagerProvider;
  private final Provider<SharedPreferences> sharedPreferencesProvider;
  private final Provider<RxBus> rxBusProvider;

  public GeoService_MembersInjector(
      MembersInjector<Service> supertypeInjector,
      Provider<AlarmManager> alarmManagerProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<RxBus> rxBusProvider) {
    // These null checks only fire with Java assertions enabled; otherwise a missing provider shows
    // up only when get() is called.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert alarmManagerProvider != null;
    this.alarmManagerProvider = alarmManagerProvider;
    assert sharedPreferencesProvider != null;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    assert rxBusProvider != null;
    this.rxBusProvider = rxBusProvider;
  }

  @Override
  public void injectMembers(GeoService instance) {
    // A null instance fails before the supertype injector or any provider runs.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Supertype fields are set first, then this class's fields in constructor-parameter order.
    supertypeInjector.injectMembers(instance);
    instance.alarmManager = alarmManagerProvider.get();
    instance.sharedPreferences = sharedPreferencesProvider.get();
    instance.rxBus = rxBusProvider.get();
  }

  public static MembersInjector<GeoService> create(
      MembersInjector<Service> supertypeInjector,
      Provider<AlarmManager> alarmManagerProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<RxBus> rxBusProvider) {
    return new GeoService_MembersInjector(
        supertypeInjector, alarmManagerProvider, sharedPreferencesProvider, rxBusProvider);
  }
}
