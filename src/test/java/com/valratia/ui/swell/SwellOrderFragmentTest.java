/*
 * Buys one swell coupon and checks the order it makes. buyOne grants location, opens the coupon's
 * detail, enters a quantity of one in the buy dialog and follows to pay_swell_order. There,
 * submitting is refused until the rules checkbox is ticked, and the second submit opens
 * select_pay_type. The tests read the new order id from that pay page's start bundle and check it
 * on the server and on swell_order_detail.
 */
package com.valratia.ui.swell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.EditText;

import com.dingapp.andriod.z20.R;
import com.google.gson.JsonObject;
import com.valratia.ShopTestCase;
import com.valratia.core.app.StubActivity;

import org.junit.Test;

public class SwellOrderFragmentTest extends ShopTestCase {

    /** Buys one swell coupon from its detail page; returns the pay page the order opens. */
    private StubActivity buyOne() {
        grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        Bundle bundle = new Bundle();
        // Coupon 601 is the fixture coupon whose name the order page is expected to show.
        bundle.putLong("couponId", 601);
        bundle.putString("roleType", "personal");
        StubActivity detail = openPage("swell_detail", bundle);
        pause();
        click(detail, R.id.tv_buy_now);
        Dialog buy = latestDialog();
        ((EditText) buy.findViewById(R.id.et_num)).setText("1");
        tap(buy, R.id.tv_confirm);

        StubActivity order = (StubActivity) followStarted(detail);
        assertEquals("pay_swell_order", order.getPageName());
        assertTrue(texts(order).contains("电饭煲膨胀券"));
        pause();
        click(order, R.id.tv_submit_order);
        // The first submit, with the box unticked, must only toast; the page is followed only
        // after the box is ticked and the submit repeated.
        assertEquals("请仔细阅读并勾选规则", lastToast());
        ((CheckBox) order.findViewById(R.id.cb_agreement)).setChecked(true);
        pause();
        click(order, R.id.tv_submit_order);
        StubActivity pay = (StubActivity) followStarted(order);
        assertEquals("select_pay_type", pay.getPageName());
        return pay;
    }

    @Test
    public void buyingASwellCouponMakesAnUnpaidOrderToPay() throws Exception {
        signIn(BUYER, BUYER_PASSWORD, "personal");
        StubActivity pay = buyOne();

        // The order id is made by the server, so it is taken from the bundle the order page passed
        // on to the pay page.
        String orderId = pay.getIntent().getBundleExtra(StubActivity.EXTRA_BUNDLE).getString("orderId");
        JsonObject order = post("/api/v4/order/getSwellOrderDetail", "orderId", orderId).getAsJsonObject("data");
        assertEquals("unpay", order.get("status").getAsString());
        assertEquals("1", order.get("cnt").getAsString());
        // One coupon at its price gives the ¥9.90 total that the pay page shows.
        assertTrue(texts(pay).contains("¥9.90"));
    }

    @Test
    public void theSwellOrderDetailShowsTheUnpaidCoupon() throws Exception {
        signIn(BUYER, BUYER_PASSWORD, "personal");
        // A fresh order is placed for this test too, so the detail page has an unpaid order to
        // show.
        String orderId = buyOne().getIntent().getBundleExtra(StubActivity.EXTRA_BUNDLE).getString("orderId");
        Bundle bundle = new Bundle();
        bundle.putString("orderId", orderId);

        StubActivity detail = openPage("swell_order_detail", bundle);

        assertTrue(texts(detail).toString(), texts(detail).contains("电饭煲膨胀券"));
        assertTrue(texts(detail).toString(), texts(detail).contains("城东家电店"));
    }
}
