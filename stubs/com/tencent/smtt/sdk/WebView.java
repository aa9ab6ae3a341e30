// Stand-in for the Tencent X5 web SDK's WebView (com.tencent.smtt.sdk.WebView): like the SDK when
// its X5 core is missing, a FrameLayout around a system android.webkit.WebView, which does the
// work; the X5 clients are called from the system clients' callbacks.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.widget.FrameLayout;

public class WebView extends FrameLayout {

    private final android.webkit.WebView mSysWebView;
    private WebSettings mSettings;

    public WebView(Context context) {
        this(context, null);
    }

    public WebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mSysWebView = new android.webkit.WebView(context);
        addView(mSysWebView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public WebSettings getSettings() {
        if (mSettings == null) {
            mSettings = new WebSettings(mSysWebView.getSettings());
        }
        return mSettings;
    }

    public void loadUrl(String url) {
        mSysWebView.loadUrl(url);
    }

    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        mSysWebView.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    public String getUrl() {
        return mSysWebView.getUrl();
    }

    public boolean canGoBack() {
        return mSysWebView.canGoBack();
    }

    public void goBack() {
        mSysWebView.goBack();
    }

    public void stopLoading() {
        mSysWebView.stopLoading();
    }

    public void clearHistory() {
        mSysWebView.clearHistory();
    }

    public void clearCache(boolean includeDiskFiles) {
        mSysWebView.clearCache(includeDiskFiles);
    }

    public void destroy() {
        mSysWebView.destroy();
    }

    @Override
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color);
        mSysWebView.setBackgroundColor(color);
    }

    public void addJavascriptInterface(Object object, String name) {
        mSysWebView.addJavascriptInterface(object, name);
    }

    public void setWebViewClient(final WebViewClient client) {
        if (client == null) {
            mSysWebView.setWebViewClient(null);
            return;
        }
        // Only shouldOverrideUrlLoading and onPageFinished are bridged, so unlike the SDK an X5
        // client never hears of page starts or load errors here.
        mSysWebView.setWebViewClient(new android.webkit.WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(android.webkit.WebView view, WebResourceRequest request) {
                // Only the WebResourceRequest form is overridden, which Android calls from API
                // level 24 on. On older devices the system calls its String form instead, so the
                // X5 client is not asked there.
                return client.shouldOverrideUrlLoading(WebView.this, request.getUrl().toString());
            }

            @Override
            public void onPageFinished(android.webkit.WebView view, String url) {
                client.onPageFinished(WebView.this, url);
            }
        });
    }

    public void setWebChromeClient(final WebChromeClient client) {
        if (client == null) {
            mSysWebView.setWebChromeClient(null);
            return;
        }
        // Only title, progress, window closing and the file chooser are bridged; JavaScript
        // dialogs and console messages get the system's default handling, not the X5 client.
        mSysWebView.setWebChromeClient(new android.webkit.WebChromeClient() {
            @Override
            public void onReceivedTitle(android.webkit.WebView view, String title) {
                client.onReceivedTitle(WebView.this, title);
            }

            @Override
            public void onProgressChanged(android.webkit.WebView view, int newProgress) {
                client.onProgressChanged(WebView.this, newProgress);
            }

            @Override
            public void onCloseWindow(android.webkit.WebView window) {
                client.onCloseWindow(WebView.this);
            }

            @Override
            public boolean onShowFileChooser(android.webkit.WebView webView,
                                             final android.webkit.ValueCallback<Uri[]> filePathCallback,
                                             final FileChooserParams params) {
                return client.onShowFileChooser(WebView.this, new ValueCallback<Uri[]>() {
                    @Override
                    public void onReceiveValue(Uri[] value) {
                        filePathCallback.onReceiveValue(value);
                    }
                }, params == null ? null : new WebChromeClient.FileChooserParams() {
                    @Override
                    public String[] getAcceptTypes() {
                        return params.getAcceptTypes();
                    }

                    @Override
                    public boolean isCaptureEnabled() {
                        return params.isCaptureEnabled();
                    }

                    @Override
                    public android.content.Intent createIntent() {
                        return params.createIntent();
                    }
                });
            }
        });
    }
}
