/*
 * Submits user feedback text with the event's auth value and reports the outcome to the main
 * controller by the event's calling id.
 */
package com.torvazo.feiyulvxing.net;

import com.torvazo.feiyulvxing.App;
import com.torvazo.feiyulvxing.event.SendFeedBackEvent;
import com.zy.lib.model.NetworkErrorModel;

import rx.Observable;

public class FeedbackNetworkCallRunnable extends TSNetworkCallRunnable<String> {
    SendFeedBackEvent event;
    public FeedbackNetworkCallRunnable(SendFeedBackEvent event) {
        this.event = event;
    }
    @Override
    public Observable<String> doBackgroundCall() {
        // Auth and description are read from the event when the call is built, not in the
        // constructor.
        return TravelSafeApi.feedback(event.getAuth(), event.getDescription());
    }

    @Override
    public void onSuccess(String result) {
        // The server's string reply is dropped; only the calling id is passed on.
        App.getInstance().getMainController().onSendFeedBackSuccess(event.getCallingId());
    }

    @Override
    public void onError(NetworkErrorModel networkErrorModel) {
        super.onError(networkErrorModel);
        App.getInstance().getMainController().onSendFeedBackFail(event.getCallingId());
    }
}
