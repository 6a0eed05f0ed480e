/*
 * Dagger members injector for DBManager. create wraps a provider of Context, and every
 * injectMembers call asks that provider for a value and stores it in the instance's context field.
 */
package com.torvazo.feiyulvxing.utils;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets DBManager's context; DBManager has no injected supertype.
 */
public final class DBManager_MembersInjector implements MembersInjector<DBManager> {
  private final Provider<Context> contextProvider;

  public DBManager_MembersInjector(
      Provider<Context> contextProvider) {
    // Java assert statements run only when assertions are enabled.
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public void injectMembers(DBManager instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is asked on each injection, so whether instances share one context depends on
    // its binding.
    instance.context = contextProvider.get();
  }

  public static MembersInjector<DBManager> create(
      Provider<Context> contextProvider) {
    return new DBManager_MembersInjector(contextProvider);
  }
}
