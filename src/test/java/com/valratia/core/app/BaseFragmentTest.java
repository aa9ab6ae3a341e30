package com.valratia.core.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.widget.TextView;

import com.dingapp.andriod.z20.R;
import com.valratia.http.NetworkIdler;
import com.valratia.seller.ShopOwnerTestCase;

import org.junit.Test;

/** Going back between pages: popBack hands data to the page below, gotoPage returns to an open page. */
public class BaseFragmentTest extends ShopOwnerTestCase {

    @Test
    public void aClientPickedOnTheNextPageIsHandedBackToTheRepairOrder() throws Exception {
        signInShopOwner();
        StubActivity order = openPage("create_maintain_order", null);
        click(order, R.id.tv_member_name);
        StubActivity pick = (StubActivity) followStarted(order);
        assertEquals("maintain_select_member", pick.getPageName());

        row(list(pick.getWindow().getDecorView(), R.id.rv_member), 1).performClick();
        NetworkIdler.idle();

        assertTrue(pick.isFinishing());
        assertEquals("李四装修公司", ((TextView) order.findViewById(R.id.tv_member_name)).getText().toString());
    }

    @Test
    public void backHomeFromAPaymentResultReturnsToTheOpenOrderListClosingThePagesAbove() throws Exception {
        signInShopOwner();
        post("/api/v4/goods/mobile/cashier/cart/add", "skuId", "5021", "barcodeId", "50211", "num", "1.0");
        String no = post("/api/v4/goods/mobile/cashier/saveOrder", "payMoney", "35.00", "type", "1")
                .getAsJsonObject("data").get("no").getAsString();
        StubActivity orders = openPage("mobile_cash_order_all", null);
        row(list(orders.getWindow().getDecorView(), R.id.rv_cash_order), 0).performClick();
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
        assertNull(shadowOf(result).getNextStartedActivity());
    }
}
