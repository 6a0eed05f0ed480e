package com.zy.lib.utils;

import com.google.gson.Gson;
import com.zy.lib.model.NetworkErrorModel;

import retrofit2.adapter.rxjava.HttpException;

import rx.functions.Action1;

/**
 * Turns any Rx error into a NetworkErrorModel for subclasses.
 */
public abstract class ErrorAction implements Action1<Throwable> {
    @Override
    public void call(Throwable throwable) {
        NetworkErrorModel networkErrorModel = handle(throwable);
        // This may pass null when an HTTP error body could not be read or parsed.
        call(networkErrorModel);
    }

    public static NetworkErrorModel handle(Throwable throwable) {
        NetworkErrorModel error = null;
        if (throwable instanceof HttpException) {
            HttpException httpException = (HttpException) throwable;
            // A missing or unparsable error body is caught here, printed, and leaves error null.
            try {
                String errorString = httpException.response().errorBody().string();
                Gson gson = new Gson();
                error = gson.fromJson(errorString, NetworkErrorModel.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // For other errors, the message goes to error and the full toString to the
            // description.
            throwable.printStackTrace();
            error = new NetworkErrorModel();
            error.setError(throwable.getMessage());
            error.setError_description(throwable.toString());
        }
        return error;
    }

    public abstract void call(NetworkErrorModel networkErrorModel);
}
