/*
 * Dagger members injector for QueryCallLogTask. It first runs the injector for the generic
 * supertype BackgroundCallRunnable<Query<DBCallLog>>, then sets dbManager from its provider. That
 * type argument must match QueryCallLogTask's declared superclass. create is a static factory over
 * the constructor.
 */
package com.torvazo.feiyulvxing.task;

import com.torvazo.feiyulvxing.utils.DBManager;
import com.torvazo.feiyulvxing.voip.database.DBCallLog;
import com.zy.lib.net.BackgroundCallRunnable;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.greendao.query.Query;

public final class QueryCallLogTask_MembersInjector implements MembersInjector<QueryCallLogTask> {
  private final MembersInjector<BackgroundCallRunnable<Query<DBCallLog>>> supertypeInjector;
  private final Provider<DBManager> dbManagerProvider;

  public QueryCallLogTask_MembersInjector(
      MembersInjector<BackgroundCallRunnable<Query<DBCallLog>>> supertypeInjector,
      Provider<DBManager> dbManagerProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert dbManagerProvider != null;
    this.dbManagerProvider = dbManagerProvider;
  }

  @Override
  public void injectMembers(QueryCallLogTask instance) {
    // A null instance throws before supertype injection or any provider call.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.dbManager = dbManagerProvider.get();
  }

  public static MembersInjector<QueryCallLogTask> create(
      MembersInjector<BackgroundCallRunnable<Query<DBCallLog>>> supertypeInjector,
      Provider<DBManager> dbManagerProvider) {
    return new QueryCallLogTask_MembersInjector(supertypeInjector, dbManagerProvider);
  }
}
