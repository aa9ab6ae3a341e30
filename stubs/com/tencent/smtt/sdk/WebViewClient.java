// Stand-in for the Tencent X5 web SDK's WebViewClient (com.tencent.smtt.sdk.WebViewClient): the
// page callbacks the app overrides; the stand-in WebView calls them from the system WebView's.
package com.tencent.smtt.sdk;

public class WebViewClient {

    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    public void onPageFinished(WebView view, String url) {
    }
}
