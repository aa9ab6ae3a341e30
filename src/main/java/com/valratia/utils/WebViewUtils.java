/*
 * Applies one fixed set of WebSettings to a WebView; call it before loading content so that the
 * first page already uses them.
 */
package com.valratia.utils;

import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * Settings of the WebViews that show goods and article details: scripts and DOM storage on, the
 * page fitted to the view's width, no zoom.
 */
public class WebViewUtils {

    private WebViewUtils() {
    }

    public static void initWebView(WebView webView) {
        WebSettings s = webView.getSettings();
        s.setJavaScriptEnabled(true);
        s.setDomStorageEnabled(true);
        s.setDefaultTextEncodingName("UTF-8");
        // Wide viewport together with overview mode fits the page's width to the view.
        s.setUseWideViewPort(true);
        s.setLoadWithOverviewMode(true);
        s.setSupportZoom(false);
        s.setBuiltInZoomControls(false);
        s.setDisplayZoomControls(false);
        s.setLoadsImagesAutomatically(true);
        // Lets a page loaded over https also load content over http.
        s.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
    }
}
