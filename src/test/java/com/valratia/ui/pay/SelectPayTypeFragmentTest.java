/*
 * Exercises the pay-method page for the fixture unpaid order, opened with the bundle payBundle
 * builds. One test confirms payment with no payment app installed, then checks through the
 * order-detail endpoint that the order stays unpaid. The other backs out and follows pay_result to
 * the order detail, which still shows the order as awaiting payment. payBundle is static and
 * public so the agreement and bank-card tests open the same page the same way.
 */
package com.valratia.ui.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.dingapp.andriod.z20.R;
import com.valratia.AppConstants;
import com.valratia.ShopTestCase;
import com.valratia.core.app.StubActivity;
import com.valratia.user.util.BackTagConfig;

import org.junit.Test;

public class SelectPayTypeFragmentTest extends ShopTestCase {

    /** The bundle the unpaid list's pay button passes for the seeded unpaid order. */
    public static Bundle payBundle() {
        Bundle bundle = new Bundle();
        // totalPrice is a preformatted string; the page shows it as ¥2199.00, which the first test
        // checks.
        bundle.putString("totalPrice", "2199.00");
        bundle.putString("orderNo", "D20240302000002");
        bundle.putString("orderId", "2");
        bundle.putInt("backTag", BackTagConfig.BACK_DIRECT);
        bundle.putString("isFrom", "user_order");
        return bundle;
    }

    @Test
    public void payingWithoutAPaymentAppLeavesTheOrderUnpaid() throws Exception {
        signIn(BUYER, BUYER_PASSWORD, "personal");
        StubActivity page = openPage("select_pay_type", payBundle());
        assertTrue(texts(page).contains("支付宝"));
        assertTrue(texts(page).contains("¥2199.00"));

        click(page, R.id.tv_confirm_pay);

        // The toast is the only visible result here; no pay_result page is followed in this case.
        assertEquals("您的设备未安装支付宝客户端", lastToast());
        // Read back from the server, so the check covers the order's real state and not just the
        // page text.
        assertEquals("unpay", post(AppConstants.order_detail_new, "orderId", "2")
                .getAsJsonObject("data").get("orderStatus").getAsString());
    }

    @Test
    public void leavingThePaymentShowsItCancelledAndLeadsToTheOrder() throws Exception {
        signIn(BUYER, BUYER_PASSWORD, "personal");
        StubActivity page = openPage("select_pay_type", payBundle());

        // Back on this page counts as cancelling the payment, so it starts pay_result rather than
        // just closing.
        click(page, R.id.iv_back);
        StubActivity result = (StubActivity) followStarted(page);
        assertEquals("pay_result", result.getPageName());
        assertTrue(texts(result).contains("支付取消"));

        click(result, R.id.tv_see_order);
        StubActivity detail = (StubActivity) followStarted(result);
        assertEquals("order_detail_common", detail.getPageName());
        assertTrue(texts(detail).contains("待付款"));
        assertTrue(texts(detail).contains("滚筒洗衣机 10kg"));
    }
}
