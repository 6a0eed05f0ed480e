/*
 * Dagger members injector for UploadCallTask. It runs the AsyncTask<Void, Void, Void> supertype
 * injector, then sets rxBus and sharedPreferences from their providers. The constructor takes
 * rxBus before sharedPreferences, the reverse of the field order in UploadCallTask, so arguments
 * to create must follow that order.
 */
package com.torvazo.feiyulvxing.task;

import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.zy.lib.event.RxBus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UploadCallTask_MembersInjector implements MembersInjector<UploadCallTask> {
  private final MembersInjector<AsyncTask<Void, Void, Void>> supertypeInjector;
  private final Provider<RxBus> rxBusProvider;
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public UploadCallTask_MembersInjector(
      MembersInjector<AsyncTask<Void, Void, Void>> supertypeInjector,
      Provider<RxBus> rxBusProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    // These null checks only fire with Java assertions enabled.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert rxBusProvider != null;
    this.rxBusProvider = rxBusProvider;
    assert sharedPreferencesProvider != null;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public void injectMembers(UploadCallTask instance) {
    // A null instance throws before any provider's get() is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.rxBus = rxBusProvider.get();
    instance.sharedPreferences = sharedPreferencesProvider.get();
  }

  public static MembersInjector<UploadCallTask> create(
      MembersInjector<AsyncTask<Void, Void, Void>> supertypeInjector,
      Provider<RxBus> rxBusProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new UploadCallTask_MembersInjector(
        supertypeInjector, rxBusProvider, sharedPreferencesProvider);
  }
}
