package com.torvazo.feiyulvxing.task;

import android.content.Context;
import android.content.Intent;

import com.torvazo.feiyulvxing.App;
import com.torvazo.feiyulvxing.event.SaveCallLogEvent;
import com.torvazo.feiyulvxing.utils.DBManager;
import com.torvazo.feiyulvxing.utils.TSLog;
import com.torvazo.feiyulvxing.voip.database.DBCallLog;
import com.zy.lib.net.BackgroundCallRunnable;

import javax.inject.Inject;

/**
 * Background-call task whose Long result is broadcast from postExecute under the REFRESH_CALL_LOG
 * action, so receivers of that action can refresh. Its dependencies come from the app graph in the
 * constructor.
 */
public class SaveCallLogTask extends BackgroundCallRunnable<Long> {
    @Inject DBManager dbManager;
    @Inject Context context;
    @Inject DBCallLog calls;

    public SaveCallLogTask(SaveCallLogEvent saveCallLogEvent) {
        super();
        // Injection fills dbManager, context and calls before the task can run.
        App.getInstance().getGraph().inject(this);
    }

    @Override public Long runAsync() {
        TSLog.d("zhy", "do async save");
        String[] projection = new String[] {
                "display_name",
                "data1",
                "photo_uri", "photo_id",
                "contact_id",
                "data2",
                "data3",
        };
        return 0L;
    }

    @Override public void postExecute(Long result) {
        super.postExecute(result);
        // refresh ui.
        Intent intent = new Intent();
        intent.setAction("com.huanqiu.voip.REFRESH_CALL_LOG");
        // Because result is a Long object, this resolves to the Serializable overload. The extra
        // still holds a Long, so getLongExtra reads it, and a null result reads back as the
        // default.
        intent.putExtra("calllog_id", result);
        // Sent through the application object, this is an ordinary broadcast that is not limited
        // to this app's package.
        App.getInstance().sendBroadcast(intent);
    }
}
