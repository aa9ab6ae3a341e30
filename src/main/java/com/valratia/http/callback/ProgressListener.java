/*
 * Receives the cumulative byte counts of an upload body; done is true once the count reaches the
 * known total.
 */
package com.valratia.http.callback;

/**
 * Upload progress of OkHttpTool.uploadinghttpPostWithFile, called on the network thread while the
 * request body is written.
 */
public interface ProgressListener {

    void onProgress(Long currentBytes, Long totalBytes, boolean done);
}
