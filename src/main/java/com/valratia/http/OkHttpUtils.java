/*
 * Offers three chained request builders: a form or multipart POST, a GET with query parameters,
 * and a string POST. They share header handling through a self-typed base class. build() turns any
 * of them into a RequestCall. execute sends it on the one lazily made client, parses the body on
 * the network thread through the Callback, and posts onResponse or onError to the lazily made
 * main-thread handler. OkHttpTool uses the same client and handler.
 */
package com.valratia.http;

import android.os.Handler;
import android.os.Looper;

import com.valratia.http.callback.Callback;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Builder-style HTTP requests over one shared OkHttpClient:
 * OkHttpUtils.post().addHeader(..).url(..).params(..).build().execute(callback).
 * The callback's onError/onResponse run on the main thread.
 */
public class OkHttpUtils {

    /**
     * This is the part type of every file added with addFile.
     */
    private static final MediaType MEDIA_TYPE_STREAM = MediaType.parse("application/octet-stream");
    /**
     * This is the default body type of postString when mediaType is never called.
     */
    private static final MediaType MEDIA_TYPE_PLAIN = MediaType.parse("text/plain;charset=utf-8");

    /**
     * The client is created on first use and then shared by every request, both here and in
     * OkHttpTool.
     */
    private static OkHttpClient sClient;
    private static Handler sMainHandler;

    /** A form POST; with addFile it is sent as multipart. */
    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    /** A GET whose params go into the query string. */
    public static GetBuilder get() {
        return new GetBuilder();
    }

    /** A POST whose body is the given string (content) of the given media type. */
    public static PostStringBuilder postString() {
        return new PostStringBuilder();
    }

    /**
     * synchronized ensures that two threads asking at the same time still share a single client.
     */
    static synchronized OkHttpClient getClient() {
        if (sClient == null) {
            sClient = new OkHttpClient();
        }
        return sClient;
    }

    /**
     * The handler is bound to the main looper, so whatever is posted to it runs on the UI thread,
     * whichever thread posts it.
     */
    static synchronized Handler getMainHandler() {
        if (sMainHandler == null) {
            sMainHandler = new Handler(Looper.getMainLooper());
        }
        return sMainHandler;
    }

    /**
     * B is the concrete builder type, so url and addHeader return it. In
     * post().addHeader(..).params(..), params is still available after addHeader.
     */
    public abstract static class RequestBuilder<B extends RequestBuilder<B>> {
        protected String url;
        /**
         * The map keeps insertion order. Adding the same key again replaces the earlier value, so
         * each name is sent once.
         */
        protected final Map<String, String> headers = new LinkedHashMap<>();

        public B url(String url) {
            this.url = url;
            return self();
        }

        public B addHeader(String key, String value) {
            headers.put(key, value);
            return self();
        }

        /**
         * The cast holds because each subclass passes itself as B.
         */
        @SuppressWarnings("unchecked")
        protected B self() {
            return (B) this;
        }

        /**
         * The url must have been set before build, because each buildRequest passes it to the
         * request.
         */
        public RequestCall build() {
            Request.Builder builder = new Request.Builder();
            for (Map.Entry<String, String> header : headers.entrySet()) {
                // A null header value is sent as an empty one.
                builder.addHeader(header.getKey(), header.getValue() == null ? "" : header.getValue());
            }
            // The headers go in first, and the subclass then adds the url, the method and the
            // body.
            return new RequestCall(buildRequest(builder));
        }

        protected abstract Request buildRequest(Request.Builder builder);
    }

    public static class PostFormBuilder extends RequestBuilder<PostFormBuilder> {
        /**
         * Sent as form fields, or as multipart fields once a file is added; null sends no fields.
         */
        private Map<String, String> params;
        private final List<FileInput> files = new ArrayList<>();

        public PostFormBuilder params(Map<String, String> params) {
            this.params = params;
            return this;
        }

        public PostFormBuilder addFile(String name, String filename, File file) {
            files.add(new FileInput(name, filename, file));
            return this;
        }

        @Override
        protected Request buildRequest(Request.Builder builder) {
            RequestBody body;
            // With no files the body is url-encoded, which is smaller than multipart for plain
            // fields.
            if (files.isEmpty()) {
                FormBody.Builder form = new FormBody.Builder();
                if (params != null) {
                    for (Map.Entry<String, String> param : params.entrySet()) {
                        form.add(param.getKey(), param.getValue() == null ? "" : param.getValue());
                    }
                }
                body = form.build();
            } else {
                // A single file switches the whole body to multipart, and the params become text
                // parts of it.
                MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
                if (params != null) {
                    for (Map.Entry<String, String> param : params.entrySet()) {
                        multipart.addFormDataPart(param.getKey(), param.getValue() == null ? "" : param.getValue());
                    }
                }
                // Files go in the order they were added, after all the fields.
                for (FileInput input : files) {
                    multipart.addFormDataPart(input.name, input.filename,
                            RequestBody.create(MEDIA_TYPE_STREAM, input.file));
                }
                body = multipart.build();
            }
            return builder.url(url).post(body).build();
        }
    }

    public static class GetBuilder extends RequestBuilder<GetBuilder> {
        /**
         * These are added as query parameters, not as a body.
         */
        private Map<String, String> params;

        public GetBuilder params(Map<String, String> params) {
            this.params = params;
            return this;
        }

        @Override
        protected Request buildRequest(Request.Builder builder) {
            // The url must be a full http or https address. The params are added to any query it
            // already has.
            HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
            if (params != null) {
                for (Map.Entry<String, String> param : params.entrySet()) {
                    // addQueryParameter percent-encodes the names and values. For example, the
                    // pair a and "x y" adds a=x%20y.
                    urlBuilder.addQueryParameter(param.getKey(), param.getValue());
                }
            }
            return builder.url(urlBuilder.build()).get().build();
        }
    }

    public static class PostStringBuilder extends RequestBuilder<PostStringBuilder> {
        private String content;
        /**
         * Applies only when mediaType is not called; a call with null replaces it.
         */
        private MediaType mediaType = MEDIA_TYPE_PLAIN;

        public PostStringBuilder content(String content) {
            this.content = content;
            return this;
        }

        public PostStringBuilder mediaType(MediaType mediaType) {
            this.mediaType = mediaType;
            return this;
        }

        @Override
        protected Request buildRequest(Request.Builder builder) {
            // Null content is sent as an empty body, not omitted.
            RequestBody body = RequestBody.create(mediaType, content == null ? "" : content);
            return builder.url(url).post(body).build();
        }
    }

    /**
     * A built request; execute sends it and reports to the callback on the main thread.
     */
    public static class RequestCall {
        private final Request request;

        RequestCall(Request request) {
            this.request = request;
        }

        /**
         * The callback may be null; the request is then sent and its result ignored.
         */
        public void execute(final Callback callback) {
            // Every request reports the id 0.
            final int id = 0;
            getClient().newCall(request).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    sendError(call, e, callback, id);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        // A status outside 2xx counts as an error. The body is not parsed, and the
                        // message carries the code.
                        if (!response.isSuccessful()) {
                            sendError(call, new IOException("request failed , response's code is : "
                                    + response.code()), callback, id);
                            return;
                        }
                        // Checked after the status, because sendError already skips a null
                        // callback.
                        if (callback == null) {
                            return;
                        }
                        // Parsing runs on the network thread, so decoding does not block the UI.
                        // Any exception it throws ends in onError instead of onResponse.
                        final Object result = callback.parseNetworkResponse(response, id);
                        getMainHandler().post(new Runnable() {
                            @Override
                            @SuppressWarnings("unchecked")
                            public void run() {
                                callback.onResponse(result, id);
                            }
                        });
                    } catch (Exception e) {
                        sendError(call, e, callback, id);
                    } finally {
                        // The body is closed once this method returns. parseNetworkResponse must
                        // therefore read all it needs and return a finished value, not a stream.
                        if (response.body() != null) {
                            response.body().close();
                        }
                    }
                }
            });
        }

        /**
         * Posts the error to the main thread, like a successful result.
         */
        private static void sendError(final Call call, final Exception e, final Callback callback, final int id) {
            if (callback == null) {
                return;
            }
            getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(call, e, id);
                }
            });
        }
    }

    /**
     * Holds one addFile call until buildRequest makes its part.
     */
    private static class FileInput {
        final String name;
        final String filename;
        final File file;

        FileInput(String name, String filename, File file) {
            this.name = name;
            this.filename = filename;
            this.file = file;
        }
    }
}
