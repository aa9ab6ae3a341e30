/*
 * Checks that the back-home action on a cash payment result closes the result and order detail
 * pages and leaves the order list open, with no new start. The test signs in a shop owner, creates
 * an order and opens the first row of the cash order list. It pays through the API and opens the
 * result page with the extras it expects.
 */
package com.valratia.core.app;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;

import com.dingapp.andriod.z20.R;
import com.valratia.seller.ShopOwnerTestCase;

import org.junit.Test;

/** Going back between pages: gotoPage returns to an open page, closing the pages above it. */
public class BaseFragmentTest extends ShopOwnerTestCase {

    @Test
    public void backHomeFromAPaymentResultReturnsToTheOpenOrderListClosingThePagesAbove() throws Exception {
        signInShopOwner();
        String no = tillOrderOfCopperTubes(1, null);
        StubActivity orders = openPage("mobile_cash_order_all", null);
        row(list(orders, R.id.rv_cash_order), 0).performClick();
        StubActivity detail = (StubActivity) followStarted(orders);
        // The pay page opens the result once the order is paid in cash.
        post("/api/v4/pay/cashPay", "orderNo", no, "realMoney", "35");
        Bundle paid = new Bundle();
        paid.putString("orderNo", no);
        paid.putString("payMoney", "35.00");
        paid.putString("payType", "CASH");
        paid.putString("fromType", "CASHORDER");
        StubActivity result = openPage("mobile_cash_pay_result", paid);

        click(result, R.id.tv_back_home);

        assertTrue(result.isFinishing());
        assertTrue(detail.isFinishing());
        assertFalse(orders.isFinishing());
        // No activity was started, so going back reused the open list rather than starting another
        // copy of it.
        assertNull(shadowOf(result).getNextStartedActivity());
    }
}
