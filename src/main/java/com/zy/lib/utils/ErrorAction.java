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
        call(handle(throwable));
    }

    public static NetworkErrorModel handle(Throwable throwable) {
        NetworkErrorModel error = null;
        if (throwable instanceof HttpException) {
            HttpException httpException = (HttpException) throwable;
            // A missing or unparsable error body is caught here and printed; it and an empty body
            // leave error null, so the exception is described below instead.
            try {
                String errorString = httpException.response().errorBody().string();
                error = new Gson().fromJson(errorString, NetworkErrorModel.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (error == null) {
            // For other errors, and HTTP errors without a body, the message goes to error and the
            // full toString to the description.
            throwable.printStackTrace();
            error = new NetworkErrorModel();
            error.setError(throwable.getMessage());
            error.setError_description(throwable.toString());
        }
        return error;
    }

    public abstract void call(NetworkErrorModel networkErrorModel);
}
