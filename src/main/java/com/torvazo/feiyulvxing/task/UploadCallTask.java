/*
 * Gathers every call-log entry not yet submitted, turns each into a SendHangUpEvent and passes the
 * whole batch to the VoIP controller in a single addHangUpEvent call, all inside doInBackground.
 * Each event carries the stored access token, the logged-in user's mobile number as caller, the
 * callee, start and end times formatted as yyyy-MM-dd HH:mm:ss, the talk duration as text and the
 * entry's local id.
 */
package com.torvazo.feiyulvxing.task;

import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.torvazo.feiyulvxing.App;
import com.torvazo.feiyulvxing.event.SendHangUpEvent;
import com.torvazo.feiyulvxing.utils.TSLog;
import com.torvazo.feiyulvxing.utils.Utils;
import com.torvazo.feiyulvxing.voip.CallLogManager;
import com.torvazo.feiyulvxing.voip.database.DBCallLog;
import com.zy.lib.event.RxBus;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class UploadCallTask extends AsyncTask<Void, Void, Void> {
    @Inject SharedPreferences sharedPreferences;
    @Inject RxBus rxBus;

    public UploadCallTask() {
        super();
        App.getInstance().getGraph().inject(this);
    }

    @Override protected Void doInBackground(Void... params) {
        // If nothing is pending, the loop is skipped and addHangUpEvent still receives an empty
        // list.
        List<DBCallLog> dbCallLogs = CallLogManager.getInstance().queryCallLogByHasSubmit(false);
        List<SendHangUpEvent> events = new ArrayList<>();
        for (DBCallLog dbCallLog : dbCallLogs){
            // This runs on the background thread and reads the main controller's user info for
            // every entry.
            String caller = App.getInstance().getMainController().getUserinfo().getData().getMobile();
            String start = Utils.formatDate(dbCallLog.getCallStartTime(), "yyyy-MM-dd HH:mm:ss");
            String end = Utils.formatDate(dbCallLog.getCallEndTime(), "yyyy-MM-dd HH:mm:ss");
            String auth = sharedPreferences.getString("access_token", "");
            // The last argument is the local row id, which links the event back to its DBCallLog
            // row.
            SendHangUpEvent sendHangUpEvent = new SendHangUpEvent(auth,
                    dbCallLog.getCallId(),
                    caller,
                    dbCallLog.getCallee(),
                    start,
                    end, dbCallLog.getTalkDuration().toString(), dbCallLog.getId());
            TSLog.i("zhy", "send event " + sendHangUpEvent);
            events.add(sendHangUpEvent);
        }
        App.getInstance().getMainController().getVoipController().addHangUpEvent(events);
        return null;
    }
}
