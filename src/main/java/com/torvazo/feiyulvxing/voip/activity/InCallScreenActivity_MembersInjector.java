/*
 * Fills an InCallScreenActivity's rxBus, sharedPreferences and dbManager fields, after first
 * running the BaseActivity members injector on the same instance. Each dependency comes from its
 * own Provider held by the constructor, and create() is a static factory for that constructor.
 */
package com.torvazo.feiyulvxing.voip.activity;

import android.content.SharedPreferences;

import com.torvazo.feiyulvxing.utils.DBManager;
import com.zy.lib.event.RxBus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class InCallScreenActivity_MembersInjector implements MembersInjector<InCallScreenActivity> {
  private final MembersInjector<BaseActivity> supertypeInjector;
  private final Provider<RxBus> rxBusProvider;
  private final Provider<SharedPreferences> sharedPreferencesProvider;
  private final Provider<DBManager> dbManagerProvider;

  public InCallScreenActivity_MembersInjector(MembersInjector<BaseActivity> supertypeInjector, Provider<RxBus> rxBusProvider, Provider<SharedPreferences> sharedPreferencesProvider, Provider<DBManager> dbManagerProvider) {  
    // These asserts only run when the JVM has assertions enabled; otherwise a null argument is
    // stored and fails later in injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert rxBusProvider != null;
    this.rxBusProvider = rxBusProvider;
    assert sharedPreferencesProvider != null;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    assert dbManagerProvider != null;
    this.dbManagerProvider = dbManagerProvider;
  }

  @Override
  public void injectMembers(InCallScreenActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Supertype fields are injected before this class's own fields.
    supertypeInjector.injectMembers(instance);
    // Each call asks the provider again, so whether two activities share an object depends on how
    // the provider scopes it.
    instance.rxBus = rxBusProvider.get();
    instance.sharedPreferences = sharedPreferencesProvider.get();
    instance.dbManager = dbManagerProvider.get();
  }

  public static MembersInjector<InCallScreenActivity> create(MembersInjector<BaseActivity> supertypeInjector, Provider<RxBus> rxBusProvider, Provider<SharedPreferences> sharedPreferencesProvider, Provider<DBManager> dbManagerProvider) {  
      return new InCallScreenActivity_MembersInjector(supertypeInjector, rxBusProvider, sharedPreferencesProvider, dbManagerProvider);
  }
}
