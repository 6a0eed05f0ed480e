/*
 * Asks the server whether the event's phone number may be called, using the event's auth, and
 * forwards the CallAuthModel with the whole DialEvent to the VoIP controller.
 */
package com.torvazo.feiyulvxing.net;

import com.torvazo.feiyulvxing.App;
import com.torvazo.feiyulvxing.event.DialEvent;
import com.torvazo.feiyulvxing.model.CallAuthModel;
import com.torvazo.feiyulvxing.utils.TSLog;
import com.zy.lib.model.NetworkErrorModel;

import rx.Observable;

public class GetCallAuthNetworkCallRunnable extends TSNetworkCallRunnable<CallAuthModel> {

    DialEvent event;
    public GetCallAuthNetworkCallRunnable(DialEvent event) {
        this.event = event;
    }

    @Override
    public Observable<CallAuthModel> doBackgroundCall() {
        return TravelSafeApi.getCallAuth(event.getPhone(), event.getAuth());
    }

    @Override
    public void onSuccess(CallAuthModel result) {
        TSLog.i("zhy", "get call auth onSuccess "+result);
        // The full event goes along, not just the id, so the controller has the dial details when
        // the check succeeds; on failure only the calling id is passed.
        App.getInstance().getMainController().getVoipController().onCheckCallAuthSuccess(result, event);
    }

    @Override
    public void onError(NetworkErrorModel networkErrorModel) {
        super.onError(networkErrorModel);
        App.getInstance().getMainController().getVoipController().onCheckCallAuthFailed(networkErrorModel, event.getCallingId());
    }
}
