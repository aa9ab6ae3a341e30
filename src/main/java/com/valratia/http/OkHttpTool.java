/*
 * Sends form fields and files as one multipart POST on the shared OkHttpUtils client. A wrapping
 * body counts the bytes as OkHttp writes them and reports progress on the network thread. The
 * outcome goes back through the main-thread handler. Every path of the enqueued call, whether
 * failure, answer or unreadable body, ends in deliver, so the callback hears exactly once.
 */
package com.valratia.http;

import com.valratia.http.callback.ProgressListener;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * Multipart upload of files with progress.
 */
public class OkHttpTool {

    /**
     * Every file part is sent with this generic binary type, whatever the file's real kind.
     */
    private static final MediaType MEDIA_TYPE_STREAM = MediaType.parse("application/octet-stream");

    /**
     * The upload's outcome, on the main thread: isSuccess is true when the server answered with a
     * 2xx status; code is the HTTP status (0 when there was no answer); response is the body text
     * ("" when there was none); exception is set when the request could not be made.
     */
    public interface ResponseCallBack {
        void onResponse(boolean isSuccess, int code, String response, Exception exception);
    }

    /**
     * Posts params and files as multipart/form-data. Progress is reported on the network thread
     * while the body is written; the outcome goes to callBack on the main thread.
     */
    public static void uploadinghttpPostWithFile(String url, Map<String, String> params, Map<String, File> files,
                                                 final ProgressListener progressListener, final ResponseCallBack callBack) {
        // FORM makes the body multipart/form-data, so the server reads both the fields and the
        // files as named parts.
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                // A null value is sent as an empty field rather than leaving the name out.
                multipart.addFormDataPart(param.getKey(), param.getValue() == null ? "" : param.getValue());
            }
        }
        if (files != null) {
            for (Map.Entry<String, File> file : files.entrySet()) {
                // Each file part uses the map key as the field name and the file's own name as its
                // filename. The File values must not be null, since getName is called on them.
                multipart.addFormDataPart(file.getKey(), file.getValue().getName(),
                        RequestBody.create(MEDIA_TYPE_STREAM, file.getValue()));
            }
        }
        // The progress wrapper goes around the finished multipart body, so its count covers the
        // boundaries and the field parts as well as the file bytes.
        RequestBody body = new ProgressRequestBody(multipart.build(), progressListener);
        Request request = new Request.Builder().url(url).post(body).build();
        // enqueue returns at once. Everything after this line runs later on an OkHttp thread.
        OkHttpUtils.getClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // With no answer there is no status, so code is 0 and the text is empty.
                deliver(callBack, false, 0, "", e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // The whole body is read into memory before the callback hears anything.
                    String text = response.body() == null ? "" : response.body().string();
                    deliver(callBack, response.isSuccessful(), response.code(), text, null);
                } catch (IOException e) {
                    // The status was received but the body could not be read, so the real code is
                    // kept and the exception is passed along.
                    deliver(callBack, false, response.code(), "", e);
                } finally {
                    // Closing the response in finally frees the connection on every path,
                    // including the early read failure.
                    response.close();
                }
            }
        });
    }

    private static void deliver(final ResponseCallBack callBack, final boolean isSuccess, final int code,
                                final String response, final Exception exception) {
        // With no callback the upload still happens; only the outcome is discarded.
        if (callBack == null) {
            return;
        }
        // Switches to the main thread, so onResponse may touch views.
        OkHttpUtils.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                callBack.onResponse(isSuccess, code, response, exception);
            }
        });
    }

    /**
     * Wraps a body and reports how many of its bytes have been written.
     */
    private static class ProgressRequestBody extends RequestBody {
        /**
         * Every call except writeTo is passed straight to this body, so the type and length are
         * the multipart ones.
         */
        private final RequestBody delegate;
        private final ProgressListener listener;

        ProgressRequestBody(RequestBody delegate, ProgressListener listener) {
            this.delegate = delegate;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return delegate.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return delegate.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            // With no listener the body is written directly, with no counting layer.
            if (listener == null) {
                delegate.writeTo(sink);
                return;
            }
            // total is the multipart length. If it were -1 (unknown), written could never equal it
            // and done would never be true.
            final long total = contentLength();
            Sink counting = new ForwardingSink(sink) {
                private long written;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    // Bytes are counted only after the write below succeeds, so a failed write
                    // reports no progress.
                    super.write(source, byteCount);
                    written += byteCount;
                    // Suppose total is 1000 and the writes are 600 bytes and then 400. The calls
                    // are (600, 1000, false) and then (1000, 1000, true).
                    listener.onProgress(written, total, written == total);
                }
            };
            // The delegate writes into this buffer, and the counting sink sees the bytes in the
            // chunks the buffer emits.
            BufferedSink buffered = Okio.buffer(counting);
            delegate.writeTo(buffered);
            // Without this flush, bytes still sitting in the buffer would never reach the real
            // sink, and the final progress call with done true would be missed.
            buffered.flush();
        }
    }
}
