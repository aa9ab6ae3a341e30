/*
 * Checks that the agreement link on the pay page opens pay_agreement with its title and hands the
 * agreement address to the web view.
 */
package com.valratia.ui.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.dingapp.andriod.z20.R;
import com.tencent.smtt.sdk.WebView;
import com.valratia.ShopTestCase;
import com.valratia.core.app.StubActivity;

import org.junit.Test;

public class SellerPayAgreementFragmentTest extends ShopTestCase {

    @Test
    public void thePayAgreementOpensItsPage() throws Exception {
        signIn(BUYER, BUYER_PASSWORD, "personal");
        StubActivity pay = openPage("select_pay_type", SelectPayTypeFragmentTest.payBundle());
        // The link is a ClickableSpan inside the text, so a click on the view would not reach it;
        // the first span found is invoked directly, with the view as its argument.
        TextView agreement = pay.findViewById(R.id.tv_pay_agreement);
        ((Spanned) agreement.getText()).getSpans(0, agreement.getText().length(), ClickableSpan.class)[0]
                .onClick(agreement);

        StubActivity page = (StubActivity) followStarted(pay);
        assertEquals("pay_agreement", page.getPageName());
        assertTrue(texts(page).contains("支付协议"));
        // getUrl reports the address the fragment gave the web view to load.
        assertEquals("https://m.shop.example/Land/pay_agreement.html",
                ((WebView) page.findViewById(R.id.wv_main)).getUrl());
    }
}
