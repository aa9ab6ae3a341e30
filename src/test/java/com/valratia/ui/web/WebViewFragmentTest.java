/*
 * Checks that the JavaScript bridge named hgd gives the session id and member id only to pages of
 * the app's own server. The check runs on the web view page and on the poster web view inside the
 * share dialog that share() opens. A page under baseUrl gets the signed-in member's values, and
 * after another site loads both values read as empty strings. The engine helper reaches the
 * platform WebView wrapped as child 0 and makes each load complete.
 */
package com.valratia.ui.web;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Bundle;

import com.dingapp.andriod.z20.R;
import com.tencent.smtt.sdk.WebView;
import com.valratia.ShopTestCase;
import com.valratia.core.app.StubActivity;
import com.valratia.core.db.orm.Member;
import com.valratia.dialog.ShareWithPosterNewDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowWebView;

public class WebViewFragmentTest extends ShopTestCase {

    /**
     * A host other than baseUrl's, to which the bridge must give nothing.
     */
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
        // The bridge returns the member id as a string, so the number is compared as text.
        assertEquals("" + member.getMemberId(), bridge.getMemberId());

        // A link on the page leads to another site.
        web.loadUrl(OTHER_SITE_PAGE);
        settle();
        assertEquals("", bridge.getSessionId());
        assertEquals("", bridge.getMemberId());
    }

    @Test
    public void thePosterPageGetsTheLoginOnlyWhileShowingTheAppsOwnPages() throws Exception {
        Member member = signIn(BUYER, BUYER_PASSWORD, "personal");
        grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        StubActivity page = openPage("seller_webview_fragment", webBundle(baseUrl + "/h5-view/help/index"));
        WebViewFragment.JavaScriptInterface pageBridge = (WebViewFragment.JavaScriptInterface)
                engine(page.findViewById(R.id.wv_webview)).getJavascriptInterface("hgd");

        // The share JSON asks for a poster from the app's own server, so share() opens the poster
        // dialog as the latest dialog.
        pageBridge.share("{\"title\":\"邀请有礼\",\"hasPoster\":true,\"posterUrl\":\"" + baseUrl + "/h5-view/poster\"}");
        ShareWithPosterNewDialog dialog = (ShareWithPosterNewDialog) latestDialog();
        WebView poster = dialog.findViewById(R.id.wv_webview);
        ShadowWebView engine = engine(poster);
        ShareWithPosterNewDialog.JavaScriptInterface bridge = (ShareWithPosterNewDialog.JavaScriptInterface) engine.getJavascriptInterface("hgd");

        poster.loadUrl(baseUrl + "/h5-view/poster");
        settle();
        assertEquals(member.getSessionId(), bridge.getSessionId());
        assertEquals("" + member.getMemberId(), bridge.getMemberId());

        poster.loadUrl(OTHER_SITE_PAGE);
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
        // From here on, each loadUrl runs the client's page-start and page-finish callbacks as a
        // loaded page would.
        engine.performSuccessfulPageLoadClientCallbacks();
        return engine;
    }
}
