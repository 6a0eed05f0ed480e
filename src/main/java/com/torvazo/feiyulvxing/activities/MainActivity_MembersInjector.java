/*
 * Fills the injected fields of MainActivity. injectMembers runs the base-activity injector for
 * inherited fields, then sets rxBus, dbManager, packageManager and sharedPreferences, each from
 * its own provider's get(). The providers are taken once in the constructor or create and kept for
 * every later injection.
 */
package com.torvazo.feiyulvxing.activities;

import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.torvazo.feiyulvxing.utils.DBManager;
import com.zy.lib.event.RxBus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainActivity_MembersInjector
    implements MembersInjector<MainActivity> {
  private final MembersInjector<BaseActivity> supertypeInjector;
  private final Provider<RxBus> rxBusProvider;
  private final Provider<DBManager> dbManagerProvider;
  private final Provider<PackageManager> packageManagerProvider;
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public MainActivity_MembersInjector(
      MembersInjector<BaseActivity> supertypeInjector,
      Provider<RxBus> rxBusProvider,
      Provider<DBManager> dbManagerProvider,
      Provider<PackageManager> packageManagerProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    // These null checks only take effect when Java assertions are enabled; otherwise a null
    // provider fails later, at its first get().
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert rxBusProvider != null;
    this.rxBusProvider = rxBusProvider;
    assert dbManagerProvider != null;
    this.dbManagerProvider = dbManagerProvider;
    assert packageManagerProvider != null;
    this.packageManagerProvider = packageManagerProvider;
    assert sharedPreferencesProvider != null;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // A null instance throws before the base injector or any provider runs.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // Each provider is queried once per injection, in the order rxBus, dbManager, packageManager,
    // sharedPreferences.
    instance.rxBus = rxBusProvider.get();
    instance.dbManager = dbManagerProvider.get();
    instance.packageManager = packageManagerProvider.get();
    instance.sharedPreferences = sharedPreferencesProvider.get();
  }

  public static MembersInjector<MainActivity> create(
      MembersInjector<BaseActivity> supertypeInjector,
      Provider<RxBus> rxBusProvider,
      Provider<DBManager> dbManagerProvider,
      Provider<PackageManager> packageManagerProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {  
      // Static factory that does the same as the constructor.
      return new MainActivity_MembersInjector(supertypeInjector, rxBusProvider, dbManagerProvider, packageManagerProvider, sharedPreferencesProvider);
  }
}
