/*
 * Background-call task holding a calling id and a DBManager taken from the app graph at
 * construction.
 */
package com.torvazo.feiyulvxing.task;

import com.torvazo.feiyulvxing.App;
import com.torvazo.feiyulvxing.utils.DBManager;
import com.torvazo.feiyulvxing.voip.database.DBCallLog;
import com.zy.lib.net.BackgroundCallRunnable;

import javax.inject.Inject;

import org.greenrobot.greendao.query.Query;

public class QueryCallLogTask extends BackgroundCallRunnable<Query<DBCallLog>> {
    @Inject DBManager dbManager;
    int callingId;

    public QueryCallLogTask(int callingId) {
        this.callingId = callingId;
        // Injection runs inside the constructor after callingId is set, so dbManager is in place
        // before the task can be executed.
        App.getInstance().getGraph().inject(this);
    }

    @Override public Query<DBCallLog> runAsync() {
        return null;
    }

    @Override
    public void preExecute() {
        super.preExecute();
    }

    @Override
    public void postExecute(Query<DBCallLog> result) {

    }
}
