/*
 * Runs a balance recharge: it enters an amount, picks the payment way and confirms, while the
 * Alipay step leaves the order unpaid. It then checks that the result page reports a cancelled
 * recharge. On the server it finds the recharge order and checks its type and unpaid state.
 */
package com.valratia.seller.ui.recharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.dingapp.andriod.z20.R;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valratia.ShopTestCase;
import com.valratia.core.app.StubActivity;

import org.junit.Test;

public class SellerRechargeTypeFragmentTest extends ShopTestCase {

    /** A balance recharge paid by Alipay: the order is made, Alipay leaves it unpaid, the result says so. */
    @Test
    public void aRechargePaidByAlipayStaysUnpaid() throws Exception {
        signIn(SHOP_OWNER, SHOP_OWNER_PASSWORD, "shop");
        StubActivity balance = openPage("seller_balance_center", null);
        click(balance, R.id.tv_recharge);
        StubActivity amount = (StubActivity) followStarted(balance);
        ((EditText) amount.findViewById(R.id.et_amount)).setText("1000");
        // The amount page opens the payment-type page, which shows the amount and both payment
        // ways.
        click(amount, R.id.tv_confirm);

        StubActivity types = (StubActivity) followStarted(amount);
        assertEquals("seller_recharge_type", types.getPageName());
        assertTrue(texts(types).toString(), texts(types).containsAll(java.util.List.of("¥1000", "支付宝", "微信支付")));
        click(types, R.id.tv_confirm);
        // Lets the payment step and the following page change finish before the result page is
        // looked up.
        settle();

        StubActivity result = (StubActivity) followStarted(types);
        assertEquals("seller_recharge_result", result.getPageName());
        assertTrue(texts(result).toString(), texts(result).containsAll(java.util.List.of("账户充值", "充值取消")));
        JsonObject order = null;
        // The loop keeps the last recharge order in the list; if there is none, order stays null
        // and the next line throws.
        for (JsonElement e : post("/api/v17/order/list").getAsJsonArray("items")) {
            if ("recharge".equals(e.getAsJsonObject().get("orderType").getAsString())) {
                order = e.getAsJsonObject();
            }
        }
        assertEquals("BOrder", order.get("rechargeType").getAsString());
        // The payment query for that order number must still report it as unpaid.
        assertEquals("unpaid", post("/api/v4/pay/query", "orderNo", order.get("orderNo").getAsString())
                .getAsJsonObject("data").get("state").getAsString());
    }
}
