/*
 * Callback is the two-phase contract of RequestCall.execute. First the body is parsed into T on
 * the network thread. Then one of onError or onResponse runs on the main thread, never both for
 * one request.
 */
package com.valratia.http.callback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Result of a request made through OkHttpUtils. The body is turned into T on the network thread;
 * onError and onResponse then run on the main thread.
 */
public abstract class Callback<T> {

    /**
     * Reads the answer of a successful request; runs on the network thread.
     */
    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    /**
     * The request failed: no answer, an HTTP error status, or a body that could not be read.
     */
    public abstract void onError(Call call, Exception e, int id);

    /**
     * Called on the main thread only after a 2xx answer whose parse did not throw.
     */
    public abstract void onResponse(T response, int id);
}
