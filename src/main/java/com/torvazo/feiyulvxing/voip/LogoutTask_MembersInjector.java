/*
 * Sets the SharedPreferences field of a LogoutTask that already exists, taking the value from a
 * provider, so a task built elsewhere can be filled in afterwards.
 */
package com.torvazo.feiyulvxing.voip;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets LogoutTask's sharedPreferences; LogoutTask has no injected supertype.
 */
public final class LogoutTask_MembersInjector implements MembersInjector<LogoutTask> {
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public LogoutTask_MembersInjector(
      Provider<SharedPreferences> sharedPreferencesProvider) {
    // The assert only checks when Java assertions are enabled; otherwise a null provider is stored
    // and the NullPointerException comes later, at get().
    assert sharedPreferencesProvider != null;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public void injectMembers(LogoutTask instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is asked again on each call, so whether every task gets the same
    // SharedPreferences object depends on that provider.
    instance.sharedPreferences = sharedPreferencesProvider.get();
  }

  public static MembersInjector<LogoutTask> create(
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new LogoutTask_MembersInjector(sharedPreferencesProvider);
  }
}
