/*
 * Dagger members injector for SaveCallLogTask. After the BackgroundCallRunnable<Long> supertype
 * injector runs, it sets dbManager, context and calls from their providers in that order. Each
 * injectMembers call invokes get() on every provider, so each injected task obtains a DBCallLog
 * from the graph. create is a static factory over the constructor.
 */
package com.torvazo.feiyulvxing.task;

import android.content.Context;

import com.torvazo.feiyulvxing.utils.DBManager;
import com.torvazo.feiyulvxing.voip.database.DBCallLog;
import com.zy.lib.net.BackgroundCallRunnable;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SaveCallLogTask_MembersInjector implements MembersInjector<SaveCallLogTask> {
  private final MembersInjector<BackgroundCallRunnable<Long>> supertypeInjector;
  private final Provider<DBManager> dbManagerProvider;
  private final Provider<Context> contextProvider;
  private final Provider<DBCallLog> callsProvider;

  public SaveCallLogTask_MembersInjector(
      MembersInjector<BackgroundCallRunnable<Long>> supertypeInjector,
      Provider<DBManager> dbManagerProvider,
      Provider<Context> contextProvider,
      Provider<DBCallLog> callsProvider) {
    // These checks only run with Java assertions enabled; otherwise a null provider is stored and
    // fails only at get().
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert dbManagerProvider != null;
    this.dbManagerProvider = dbManagerProvider;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert callsProvider != null;
    this.callsProvider = callsProvider;
  }

  @Override
  public void injectMembers(SaveCallLogTask instance) {
    // A null instance throws before any injection starts.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Supertype members are injected before the three fields declared by SaveCallLogTask.
    supertypeInjector.injectMembers(instance);
    instance.dbManager = dbManagerProvider.get();
    instance.context = contextProvider.get();
    instance.calls = callsProvider.get();
  }

  public static MembersInjector<SaveCallLogTask> create(
      MembersInjector<BackgroundCallRunnable<Long>> supertypeInjector,
      Provider<DBManager> dbManagerProvider,
      Provider<Context> contextProvider,
      Provider<DBCallLog> callsProvider) {
    return new SaveCallLogTask_MembersInjector(
        supertypeInjector, dbManagerProvider, contextProvider, callsProvider);
  }
}
