/*
 * Handles failed network calls for the client before the calling code sees them: onError fills in
 * a missing error, swaps some failure descriptions for fixed user-facing text, then reacts to the
 * error code. The steps run in order on the same error object, so later steps see the text written
 * by earlier ones.
 */
package com.torvazo.feiyulvxing.net;

import com.m800.msme.api.Log;
import com.torvazo.feiyulvxing.App;
import com.torvazo.feiyulvxing.utils.TSLog;
import com.torvazo.feiyulvxing.utils.Utils;
import com.zy.lib.model.NetworkErrorModel;
import com.zy.lib.net.NetworkCallRunnable;

/**
 * com.torvazo.feiyulvxing.net
 * 客户端主要拦截网络错误类型和管理帐号同时处理
 */
public abstract class TSNetworkCallRunnable<R> extends NetworkCallRunnable<R> {

    @Override
    public void onError(NetworkErrorModel error) {
        // A null error is replaced with an empty model so the getter calls below have an object to
        // work on.
        if (error == null) {
            error = new NetworkErrorModel();
        }
        // Code "0" shows the disconnected notice, and handling still goes on to the steps below.
        if ("0".equals(error.getCode())) {
            App.getInstance().getMainController().showNetworkDisconnectedError();
        }
        TSLog.d("dev", "onError code " + error.getCode());

        if (error.getError_description().contains("UnknownHostException")) {
            error.setError("\u7f51\u7edc\u9519\u8bef");
            error.setError_description("\u65e0\u7f51\u7edc");
        }

        // This check is case-insensitive, so "SocketTimeoutException" matches. If the unknown-host
        // check also matched, this text overwrites it.
        if (error.getError_description().toLowerCase().contains("timeout")) {
            error.setError("\u7f51\u7edc\u9519\u8bef");
            error.setError_description("\u7f51\u7edc\u8fde\u63a5\u8d85\u65f6");
        }

        // Code 10007 asks for a new login unless LoginActivity is already on top. The other listed
        // codes only log the description, and unlisted codes get no further action.
        if ("10007".equals(error.getCode())) {
            if (!Utils.isTopActivity(App.getInstance(), "LoginActivity")) {
                App.getInstance().getMainController().needRelogin();
            }
        } else if ("10001".equals(error.getCode())) {
            Log.e("TSNetworkCallRunnable", "request error " + error.getError_description());
        } else if ("10002".equals(error.getCode())) {
            Log.e("TSNetworkCallRunnable", "request error " + error.getError_description());
        } else if ("10003".equals(error.getCode())) {
            Log.e("TSNetworkCallRunnable", "request error " + error.getError_description());
        } else if ("10004".equals(error.getCode())) {
            Log.e("TSNetworkCallRunnable", "request error " + error.getError_description());
        } else if ("10005".equals(error.getCode())) {
            Log.e("TSNetworkCallRunnable", "request error " + error.getError_description());
        } else if ("10006".equals(error.getCode())) {
            Log.e("TSNetworkCallRunnable", "request error " + error.getError_description());
        } else if ("10008".equals(error.getCode())) {
            Log.e("TSNetworkCallRunnable", "request error " + error.getError_description());
        } else if ("20002".equals(error.getCode())) {
            Log.e("TSNetworkCallRunnable", "request error " + error.getError_description());
        }
    }

}
