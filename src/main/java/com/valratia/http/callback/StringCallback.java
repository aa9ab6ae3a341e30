/*
 * Reads a successful answer's body as text on the network thread.
 */
package com.valratia.http.callback;

import okhttp3.Response;

/**
 * Hands the answer's body to onResponse as a string.
 */
public abstract class StringCallback extends Callback<String> {

    @Override
    public String parseNetworkResponse(Response response, int id) throws Exception {
        // string() reads the entire body into memory, using the charset of the Content-Type or
        // UTF-8.
        return response.body().string();
    }
}
