/*
 * Checks the three exits of the payment result page, each chosen by the fromType in the bundle
 * that resultOf builds. A paid till order opens its detail. A bill result switches an already open
 * order list to its bill tab. A repair with nothing to pay closes the page. Pages the result acts
 * on are opened before it in each test.
 */
package com.valratia.seller.ui.mobileCash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.dingapp.andriod.z20.R;
import com.valratia.core.app.StubActivity;
import com.valratia.seller.ShopOwnerTestCase;

import org.junit.Test;

public class MobileCashPayResultFragmentTest extends ShopOwnerTestCase {

    @Test
    public void aPaidOrdersResultOpensItsDetail() throws Exception {
        signInShopOwner();
        String no = tillOrderOfCopperTubes(1, null);
        post("/api/v4/pay/cashPay", "orderNo", no, "realMoney", "50");
        // 50 paid in cash against a 35.00 order, so the change passed to the page is 15.00.
        Bundle bundle = resultOf(no, "35.00", "CASH", "CASHORDER");
        bundle.putString("changeMoney", "15.00");
        StubActivity result = openPage("mobile_cash_pay_result", bundle);

        click(result, R.id.tv_check_order);

        StubActivity detail = (StubActivity) followStarted(result);
        assertEquals("mobile_cash_order_detail", detail.getPageName());
        assertTrue(texts(detail).contains("已结清"));
    }

    @Test
    public void checkingTheBillsTurnsTheOpenOrderListToItsBillTab() throws Exception {
        signInShopOwner();
        // The order list is opened first so its pager can be checked after the result page closes.
        StubActivity orders = openPage("mobile_cash_order_all", null);
        StubActivity result = openPage("mobile_cash_pay_result", resultOf(null, "70.00", "CASH", "BILLORDER"));

        click(result, R.id.tv_check_bill);

        assertTrue(result.isFinishing());
        // Item 1 of vp_order is the bill tab.
        assertEquals(1, ((ViewPager) orders.findViewById(R.id.vp_order)).getCurrentItem());
    }

    @Test
    public void finishingARepairWithNothingToPayGoesBackToTheRepairOrders() throws Exception {
        signInShopOwner();
        openPage("maintain_order_manage", null);
        // A zero amount and an empty pay type, as for a repair settled with nothing to pay.
        StubActivity result = openPage("mobile_cash_pay_result", resultOf("WX0001", "0.0", "", "MAINTAINORDER"));

        click(result, R.id.tv_maintain_complete);

        assertTrue(result.isFinishing());
    }

    /**
     * Builds the bundle the result page reads; orderNo may be null, as in the bill case.
     */
    private static Bundle resultOf(String orderNo, String payMoney, String payType, String fromType) {
        Bundle bundle = new Bundle();
        bundle.putString("orderNo", orderNo);
        bundle.putString("payMoney", payMoney);
        bundle.putString("payType", payType);
        bundle.putString("fromType", fromType);
        return bundle;
    }
}
