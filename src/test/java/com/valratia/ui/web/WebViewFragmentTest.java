package com.valratia.ui.web;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;

import com.dingapp.andriod.z20.R;
import com.tencent.smtt.sdk.WebView;
import com.valratia.ShopTestCase;
import com.valratia.core.app.StubActivity;
import com.valratia.core.db.orm.Member;

import org.junit.Test;
import org.robolectric.shadows.ShadowWebView;

public class WebViewFragmentTest extends ShopTestCase {

    private static final String OTHER_SITE_PAGE = "https://other.example/index.html";

    @Test
    public void theWebPageGetsTheLoginOnlyWhileShowingTheAppsOwnPages() throws Exception {
        Member member = signIn(BUYER, BUYER_PASSWORD, "personal");
        StubActivity page = openPage("seller_webview_fragment", webBundle(baseUrl + "/h5-view/help/index"));
        WebView web = page.findViewById(R.id.wv_webview);
        ShadowWebView engine = engine(web);
        WebViewFragment.JavaScriptInterface bridge = (WebViewFragment.JavaScriptInterface) engine.getJavascriptInterface("hgd");

        web.loadUrl(baseUrl + "/h5-view/activity/Invitation");
        settle();
        assertEquals(member.getSessionId(), bridge.getSessionId());
        assertEquals("" + member.getMemberId(), bridge.getMemberId());

        // A link on the page leads to another site.
        web.loadUrl(OTHER_SITE_PAGE);
        settle();
        assertEquals("", bridge.getSessionId());
        assertEquals("", bridge.getMemberId());
    }

    private static Bundle webBundle(String url) {
        Bundle bundle = new Bundle();
        bundle.putString("turn_url", url);
        return bundle;
    }

    /** The engine inside the web view, set to finish each page it is given, as a reachable site does. */
    private static ShadowWebView engine(WebView web) {
        ShadowWebView engine = shadowOf((android.webkit.WebView) web.getChildAt(0));
        engine.performSuccessfulPageLoadClientCallbacks();
        return engine;
    }
}
