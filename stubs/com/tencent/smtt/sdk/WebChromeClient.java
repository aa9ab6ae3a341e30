// Stand-in for the Tencent X5 web SDK's WebChromeClient (com.tencent.smtt.sdk.WebChromeClient):
// the browser-chrome callbacks the app overrides; the stand-in WebView calls them from the system
// WebView's.
package com.tencent.smtt.sdk;

import android.content.Intent;
import android.net.Uri;

public class WebChromeClient {

    public void onReceivedTitle(WebView view, String title) {
    }

    public void onProgressChanged(WebView view, int newProgress) {
    }

    public void onCloseWindow(WebView window) {
    }

    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams) {
        return false;
    }

    public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String captureType) {
        uploadFile.onReceiveValue(null);
    }

    /** What the page's file input asks for. */
    public abstract static class FileChooserParams {

        public abstract String[] getAcceptTypes();

        public abstract boolean isCaptureEnabled();

        public abstract Intent createIntent();
    }
}
