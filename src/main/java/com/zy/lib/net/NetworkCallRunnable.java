/*
 * Wraps a call returned as an RxJava Observable. Subclasses handle onSuccess and onError, while
 * onPre and onFinish are no-ops by default.
 */
package com.zy.lib.net;

import com.zy.lib.model.NetworkErrorModel;

import rx.Observable;

public abstract class NetworkCallRunnable<R> {
    public void onPre() {
    }

    public abstract Observable<R> doBackgroundCall();

    public void onFinish() {
    }

    public abstract void onSuccess(R response);

    public abstract void onError(NetworkErrorModel error);
}
