/*
 * Applies one fixed set of settings to the given WebView; call it before loading content so the
 * first page uses them.
 */
package com.valratia.utils;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

/**
 * Settings of the X5 WebViews that draw share posters and agreements: scripts and DOM storage
 * on, the page fitted to the view's width, no zoom.
 */
public class TxWebViewUtils {

    private TxWebViewUtils() {
    }

    public static void initWebView(WebView webView) {
        WebSettings s = webView.getSettings();
        s.setJavaScriptEnabled(true);
        s.setDomStorageEnabled(true);
        s.setDefaultTextEncodingName("UTF-8");
        // These two work together: the wide viewport honours the page's viewport tag, and overview
        // mode zooms out to show the page's full width.
        s.setUseWideViewPort(true);
        s.setLoadWithOverviewMode(true);
        s.setSupportZoom(false);
        s.setBuiltInZoomControls(false);
        s.setDisplayZoomControls(false);
        s.setLoadsImagesAutomatically(true);
        s.setAllowFileAccess(true);
    }
}
