/*
 * Loads one URL from the launching intent into a WebView, with JavaScript on, and sends both the
 * on-screen back mark and the system back key through onBackPressed. Each back press first walks
 * the page history and closes the activity only when no history is left.
 */
package com.valratia.ui.more;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.dingapp.andriod.z20.R;
import com.valratia.core.app.BaseActivity;

/**
 * Shows the web page given in the extra "web_url" (the member pages of the member center and of a
 * shop). Links open in the same view; back goes back in the page history, then closes.
 */
public class JumpHtmlPageActivity extends BaseActivity {
    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jump_html_page);
        ImageView ivBack = (ImageView) findViewById(R.id.iv_back);
        mWebView = (WebView) findViewById(R.id.web_view);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this view; without it, the system
        // would hand followed links to an outside browser.
        mWebView.setWebViewClient(new WebViewClient());
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        String url = getIntent().getStringExtra("web_url");
        // With a missing or empty extra nothing is loaded and the page stays blank. Back then
        // closes at once, since there is no history.
        if (!TextUtils.isEmpty(url)) {
            mWebView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        mWebView.destroy();
        super.onDestroy();
    }
}
