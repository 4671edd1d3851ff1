/*
 * Adapts Retrofit's callback to two abstract hooks and discards the raw Response. A server error
 * reported inside a successful body still reaches success.
 */
package com.ixvato.photopiclens.network;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Hands Retrofit's answer on to success, and any failure to error.
 */
public abstract class FotosCallback<T> implements Callback<FotosResponse<T>> {

    protected abstract void success(FotosResponse<T> response);

    protected abstract void error(RetrofitError error);

    @Override
    public void success(FotosResponse<T> response, Response rawResponse) {
        success(response);
    }

    @Override
    public void failure(RetrofitError error) {
        error(error);
    }
}
