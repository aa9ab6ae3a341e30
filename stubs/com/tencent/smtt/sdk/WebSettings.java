// Stand-in for the Tencent X5 web SDK's WebSettings (com.tencent.smtt.sdk.WebSettings): passes each
// setting on to the system WebView's settings. Settings the system WebView no longer has (app
// cache, plugins, render priority) are only kept here.
package com.tencent.smtt.sdk;

public class WebSettings {

    public static final int LOAD_DEFAULT = android.webkit.WebSettings.LOAD_DEFAULT;
    public static final int LOAD_CACHE_ELSE_NETWORK = android.webkit.WebSettings.LOAD_CACHE_ELSE_NETWORK;

    public enum LayoutAlgorithm {
        NORMAL,
        SINGLE_COLUMN,
        NARROW_COLUMNS
    }

    public enum RenderPriority {
        NORMAL,
        HIGH,
        LOW
    }

    public enum PluginState {
        ON,
        ON_DEMAND,
        OFF
    }

    private final android.webkit.WebSettings s;
    /**
     * Written by their setters and read nowhere, so these settings have no effect here, while the
     * SDK passes them on to its web core.
     */
    private boolean appCacheEnabled;
    private String appCachePath;
    private long appCacheMaxSize;
    private boolean pluginsEnabled;
    private PluginState pluginState = PluginState.OFF;
    private RenderPriority renderPriority = RenderPriority.NORMAL;

    WebSettings(android.webkit.WebSettings s) {
        this.s = s;
    }

    public void setJavaScriptEnabled(boolean flag) {
        s.setJavaScriptEnabled(flag);
    }

    public void setJavaScriptCanOpenWindowsAutomatically(boolean flag) {
        s.setJavaScriptCanOpenWindowsAutomatically(flag);
    }

    public void setDomStorageEnabled(boolean flag) {
        s.setDomStorageEnabled(flag);
    }

    public void setDefaultTextEncodingName(String encoding) {
        s.setDefaultTextEncodingName(encoding);
    }

    public void setUseWideViewPort(boolean use) {
        s.setUseWideViewPort(use);
    }

    public void setLoadWithOverviewMode(boolean overview) {
        s.setLoadWithOverviewMode(overview);
    }

    public void setSupportZoom(boolean support) {
        s.setSupportZoom(support);
    }

    public void setBuiltInZoomControls(boolean enabled) {
        s.setBuiltInZoomControls(enabled);
    }

    public void setDisplayZoomControls(boolean enabled) {
        s.setDisplayZoomControls(enabled);
    }

    public void setLoadsImagesAutomatically(boolean flag) {
        s.setLoadsImagesAutomatically(flag);
    }

    public void setBlockNetworkImage(boolean flag) {
        s.setBlockNetworkImage(flag);
    }

    public void setAllowFileAccess(boolean allow) {
        s.setAllowFileAccess(allow);
    }

    public void setSupportMultipleWindows(boolean support) {
        s.setSupportMultipleWindows(support);
    }

    public void setGeolocationEnabled(boolean flag) {
        s.setGeolocationEnabled(flag);
    }

    public void setNeedInitialFocus(boolean flag) {
        s.setNeedInitialFocus(flag);
    }

    public void setDatabasePath(String databasePath) {
        // The system WebView chooses its own database path.
    }

    public void setCacheMode(int mode) {
        s.setCacheMode(mode);
    }

    public void setMixedContentMode(int mode) {
        s.setMixedContentMode(mode);
    }

    public void setLayoutAlgorithm(LayoutAlgorithm l) {
        s.setLayoutAlgorithm(android.webkit.WebSettings.LayoutAlgorithm.valueOf(l.name()));
    }

    public void setRenderPriority(RenderPriority priority) {
        renderPriority = priority;
    }

    public void setAppCacheEnabled(boolean flag) {
        appCacheEnabled = flag;
    }

    public void setAppCachePath(String path) {
        appCachePath = path;
    }

    public void setAppCacheMaxSize(long size) {
        appCacheMaxSize = size;
    }

    public void setPluginsEnabled(boolean flag) {
        pluginsEnabled = flag;
    }

    public void setPluginState(PluginState state) {
        pluginState = state;
    }
}
