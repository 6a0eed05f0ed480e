/*
 * Uploads a finished call's record (call id, both parties, start, stop and duration) with auth. On
 * success the VoIP controller drops the pending hang-up entry for that call id and call-log id. On
 * failure the error is only logged, so the entry is not removed.
 */
package com.torvazo.feiyulvxing.net;

import com.torvazo.feiyulvxing.App;
import com.torvazo.feiyulvxing.event.SendHangUpEvent;
import com.torvazo.feiyulvxing.utils.TSLog;
import com.zy.lib.model.NetworkErrorModel;

import rx.Observable;

public class SendHangUpNetworkCallRunnable extends TSNetworkCallRunnable<String> {
    SendHangUpEvent event;

    public SendHangUpNetworkCallRunnable(SendHangUpEvent event) {
        this.event = event;
    }

    @Override
    public Observable<String> doBackgroundCall() {
        return TravelSafeApi.sendHangUp(event.getCallid(),
                event.getCaller(),
                event.getCalled(),
                event.getStartTime(),
                event.getStopTime(),
                event.getCallTime(),
                event.getAuth());
    }

    @Override
    public void onSuccess(String result) {
        TSLog.i("devlog", "send hangup result " + result);
        // The call-log id is needed as well as the call id to find the entry to remove.
        App.getInstance().getMainController().getVoipController().removeHangupEvent(event.getCallid(), event.getCallLogId());
    }

    @Override
    public void onError(NetworkErrorModel networkErrorModel) {
        // Neither super.onError nor removeHangupEvent is called, so the pending entry stays with
        // the VoIP controller.
        TSLog.e("devlog", "upload hang up event " + networkErrorModel);
    }
}
