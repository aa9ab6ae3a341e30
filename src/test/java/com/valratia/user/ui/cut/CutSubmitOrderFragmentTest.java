/*
 * Covers placing an order for a bargained goods. The first test starts a bargain on activity 701,
 * opens its detail, buys at the cut price and submits. It then checks that the pay page and the
 * unpaid tab of the order centre both show ¥359.00. The second test posts an order straight to the
 * save endpoint without bargaining and shows that the server charges the original 399.0, not the
 * 199.0 asked for.
 */
package com.valratia.user.ui.cut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.dingapp.andriod.z20.R;
import com.google.gson.JsonObject;
import com.valratia.ShopTestCase;
import com.valratia.core.app.StubActivity;
import com.valratia.user.ui.order.OrderWaitPayFragment;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * Both tests in the class run on this tall screen configuration.
 */
@Config(qualifiers = "w360dp-h1200dp")
public class CutSubmitOrderFragmentTest extends ShopTestCase {

    /** Bargain → 立即购买 → 提交订单: an unpaid order at the bargained price, which the unpaid orders list shows. */
    @Test
    public void buyingABargainedGoodsPlacesAnUnpaidOrderAtTheBargainedPrice() throws Exception {
        signIn(BUYER, BUYER_PASSWORD, "personal");
        // The bargain is started first; without it the order is priced at the original amount, as
        // the second test shows.
        post("/api/v4/bargain/customer/initiateBargain", "activityId", "701");
        Bundle bundle = new Bundle();
        bundle.putLong("cutActivityId", 701);
        bundle.putInt("detailType", 2);
        StubActivity bargain = openPage("cut_goods_detail", bundle);

        click(bargain, R.id.tv_current_buy);

        StubActivity order = (StubActivity) followStarted(bargain);
        assertEquals("cut_submit_order", order.getPageName());
        assertTrue(texts(order).toString(), texts(order).containsAll(List.of("收货人：林一", "城东家电店",
                "智能电饭煲 4L", "快递配送", "¥359.00")));

        click(order, R.id.tv_submit_order);

        StubActivity pay = (StubActivity) followStarted(order);
        assertEquals("select_pay_type", pay.getPageName());
        assertTrue(texts(pay).contains("¥359.00"));
        Bundle unpaid = new Bundle();
        unpaid.putString("orderStatus", "unpay");
        StubActivity orders = openPage("order_center", unpaid);
        // The order centre holds its tabs as child fragments, so only the unpaid tab's own view is
        // searched, to be sure the amount comes from that list.
        List<String> listed = textsIn(child(page(orders), OrderWaitPayFragment.class).getView());
        assertTrue(listed.toString(), listed.contains("¥359.00"));
    }

    /** Without having bargained, asking below the original price still pays the original price. */
    @Test
    public void withoutABargainTheOriginalPriceIsCharged() throws Exception {
        signIn(BUYER, BUYER_PASSWORD, "personal");
        JsonObject placed = postJson("/api/v4/bargain/customer/order/save", "{\"activityId\":701,\"addressId\":\"1\","
                + "\"bargainShopInfoVo\":{\"shopId\":201,\"deliverType\":\"1\",\"goodsInfo\":{\"goodsPrice\":199.0,\"goodsCnt\":1}}}");

        // The comparison allows 0.001 of slack because payMoney is read as a double.
        assertEquals(399.0, placed.getAsJsonObject("data").get("payMoney").getAsDouble(), 0.001);
    }
}
