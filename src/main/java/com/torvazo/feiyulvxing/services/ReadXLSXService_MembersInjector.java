/*
 * Dagger members injector for ReadXLSXService. It runs the Service supertype injector, then sets
 * dbManager from its provider. A null instance throws NullPointerException before any provider is
 * called. create only wraps the constructor.
 */
package com.torvazo.feiyulvxing.services;

import android.app.Service;

import com.torvazo.feiyulvxing.utils.DBManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ReadXLSXService_MembersInjector implements MembersInjector<ReadXLSXService> {
  private final MembersInjector<Service> supertypeInjector;
  private final Provider<DBManager> dbManagerProvider;

  public ReadXLSXService_MembersInjector(
      MembersInjector<Service> supertypeInjector, Provider<DBManager> dbManagerProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert dbManagerProvider != null;
    this.dbManagerProvider = dbManagerProvider;
  }

  @Override
  public void injectMembers(ReadXLSXService instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // The field is assigned directly, so dbManager must be visible within this package.
    instance.dbManager = dbManagerProvider.get();
  }

  public static MembersInjector<ReadXLSXService> create(
      MembersInjector<Service> supertypeInjector, Provider<DBManager> dbManagerProvider) {
    return new ReadXLSXService_MembersInjector(supertypeInjector, dbManagerProvider);
  }
}
