/*
 * Checks the on-account payment page. An order taken at the till for a client is booked on that
 * client's receivable bill, and an order with no client is turned away. The first test hands the
 * page the order number, amount, client and origin in a Bundle, then confirms. It follows the
 * result page that opens and queries both the order and the bill from the server.
 */
package com.valratia.seller.ui.mobileCash;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.view.View;

import com.dingapp.andriod.z20.R;
import com.google.gson.JsonObject;
import com.valratia.core.app.StubActivity;
import com.valratia.seller.ShopOwnerTestCase;

import org.junit.Test;

public class MobileCashOnAccountFragmentTest extends ShopOwnerTestCase {

    @Test
    public void anOrderPutOnAccountIsBookedOnTheClientsBill() throws Exception {
        signInShopOwner();
        // Two units for client 1001, which is why payMoney below is 70.00: twice the 35.00 that
        // the one-unit tests use.
        String no = tillOrderOfCopperTubes(2, "1001");
        Bundle bundle = new Bundle();
        bundle.putString("orderNo", no);
        bundle.putString("payMoney", "70.00");
        bundle.putString("memberId", "1001");
        bundle.putString("fromType", "CASHORDER");
        StubActivity page = openPage("mobile_cash_pay_onaccount", bundle);

        click(page, R.id.tv_confirm_onaccount);

        StubActivity result = (StubActivity) followStarted(page);
        assertEquals("mobile_cash_pay_result", result.getPageName());
        // An on-account payment takes no cash, so the change row stays hidden.
        assertEquals(View.GONE, result.findViewById(R.id.ll_change_money).getVisibility());
        assertEquals("ONACCOUNT", post("/api/v4/goods/mobile/cashier/orderDetail", "no", no)
                .getAsJsonObject("data").get("status").getAsString());
        // Filters the unbalanced bills by the client's name; the first item must still show the
        // full 70.00 as waiting to be received.
        JsonObject bill = post("/api/v4/billing/shouldReceiveBillingRecordList", "balanced", "unBalanced", "keyword", "林一")
                .getAsJsonArray("items").get(0).getAsJsonObject();
        assertEquals(70.0, bill.get("waitReceiveAmount").getAsDouble(), 0.001);
    }

    @Test
    public void anOrderWithNoClientIsNotPutOnAccount() throws Exception {
        signInShopOwner();
        // Adds one unit straight through the API, so the cart has goods but no linked client.
        post("/api/v4/goods/mobile/cashier/cart/add", "skuId", "5021", "barcodeId", "50211", "num", "1.0");
        StubActivity cart = openPage("mobile_cash_order_goods_list", null);
        click(cart, R.id.tv_pay_order);

        // The on-account choice comes from the pay-type dialog that the pay button opens; with no
        // client linked, the page answers with a toast.
        tap(latestDialog(), R.id.tv_pay_onaccount);

        assertEquals("请先关联客户", lastToast());
    }
}
