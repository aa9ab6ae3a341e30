/*
 * Checks that adding a bank card from the pay page opens add_bank_webview with a binding form.
 * After choosing the bank-card method and confirming, the card dialog's add button starts the web
 * page. The form markup loaded into the inner platform WebView is then read; it must post to the
 * server's binding endpoint with a member field.
 */
package com.valratia.ui.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import com.dingapp.andriod.z20.R;
import com.tencent.smtt.sdk.WebView;
import com.valratia.ShopTestCase;
import com.valratia.core.app.StubActivity;
import com.valratia.ui.pay.SelectPayTypeFragmentTest;

import org.junit.Test;

public class BankWebViewFragmentTest extends ShopTestCase {

    @Test
    public void addingABankCardPostsTheBindingFormToTheServer() throws Exception {
        signIn(BUYER, BUYER_PASSWORD, "personal");
        StubActivity pay = openPage("select_pay_type", SelectPayTypeFragmentTest.payBundle());
        tap(pay, "银行卡支付");
        click(pay, R.id.tv_confirm_pay);
        Dialog cards = latestDialog();
        tap(cards, R.id.tv_add_new);

        StubActivity bank = (StubActivity) followStarted(pay);
        assertEquals("add_bank_webview", bank.getPageName());
        WebView web = bank.findViewById(R.id.wv_webview);
        // The page's web view wraps a platform WebView as its first child, and the shadow of that
        // child records the markup passed to loadDataWithBaseURL.
        String page = shadowOf((android.webkit.WebView) web.getChildAt(0)).getLastLoadDataWithBaseURL().data;
        assertTrue(page, page.contains("action=\"" + baseUrl + "/api/v4/pay/unionBindCard\""));
        // The ampersand is HTML-escaped inside the attribute, hence &amp;; only the prefix is
        // matched because the time part differs on every run.
        assertTrue(page.contains("name=\"orig\" value=\"memberId=1001&amp;time="));
    }
}
