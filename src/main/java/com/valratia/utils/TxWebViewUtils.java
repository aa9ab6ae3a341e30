package com.valratia.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.valratia.AppConstants;

/**
 * Settings of the X5 WebViews that draw share posters and agreements: scripts and DOM storage
 * on, the page fitted to the view's width, no zoom.
 */
public class TxWebViewUtils {

    private TxWebViewUtils() {
    }

    /**
     * Whether the page is one of the app's own h5 pages: scheme, host and port equal those of
     * AppConstants.getNetUrl(). The web views' bridges hand the login only to these pages.
     */
    public static boolean isAppPage(String pageUrl) {
        if (TextUtils.isEmpty(pageUrl)) {
            return false;
        }
        Uri page = Uri.parse(pageUrl);
        Uri app = Uri.parse(AppConstants.getNetUrl());
        return app.getScheme() != null && app.getScheme().equalsIgnoreCase(page.getScheme())
                && app.getHost() != null && app.getHost().equalsIgnoreCase(page.getHost())
                && app.getPort() == page.getPort();
    }

    public static void initWebView(WebView webView) {
        WebSettings s = webView.getSettings();
        s.setJavaScriptEnabled(true);
        s.setDomStorageEnabled(true);
        s.setDefaultTextEncodingName("UTF-8");
        s.setUseWideViewPort(true);
        s.setLoadWithOverviewMode(true);
        s.setSupportZoom(false);
        s.setBuiltInZoomControls(false);
        s.setDisplayZoomControls(false);
        s.setLoadsImagesAutomatically(true);
        s.setAllowFileAccess(true);
    }
}
