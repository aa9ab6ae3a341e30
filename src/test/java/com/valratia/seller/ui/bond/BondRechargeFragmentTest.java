/*
 * Walks a deposit recharge from the bond page. With the deposit at ¥2000.00, the owner asks to add
 * 500 and the payment step reports cancellation. The test then queries the order list, the payment
 * state and the account to confirm that an order exists but nothing was paid.
 */
package com.valratia.seller.ui.bond;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.dingapp.andriod.z20.R;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valratia.ShopTestCase;
import com.valratia.core.app.StubActivity;

import org.junit.Test;

public class BondRechargeFragmentTest extends ShopTestCase {

    /** Deposit recharge: the order is made and its payment prepared, but Alipay leaves it unpaid. */
    @Test
    public void rechargeStaysUnpaid() throws Exception {
        signIn(SHOP_OWNER, SHOP_OWNER_PASSWORD, "shop");
        StubActivity bond = openPage("seller_bond", null);
        assertTrue(texts(bond).toString(), texts(bond).contains("¥2000.00"));

        click(bond, R.id.tv_confirm_recharge);
        StubActivity recharge = (StubActivity) followStarted(bond);
        assertTrue(texts(recharge).contains("支付宝"));
        ((EditText) recharge.findViewById(R.id.et_amount)).setText("500");
        click(recharge, R.id.tv_confirm_recharge);

        // The cancellation toast is the sign that the payment step came back without paying.
        assertEquals("充值取消", lastToast());
        JsonObject order = null;
        // The loop keeps the last order whose type is recharge, so with several recharge orders
        // the last one listed is checked.
        for (JsonElement e : post("/api/v17/order/list").getAsJsonArray("items")) {
            if ("recharge".equals(e.getAsJsonObject().get("orderType").getAsString())) {
                order = e.getAsJsonObject();
            }
        }
        assertNotNull(order);
        assertEquals(500.0, order.get("payPrice").getAsDouble(), 0.001);
        JsonObject trade = post("/api/v4/pay/query", "orderNo", order.get("orderNo").getAsString())
                .getAsJsonObject("data");
        assertEquals("unpaid", trade.get("state").getAsString());
        JsonObject account = post("/api/v4/account/all").getAsJsonObject("data");
        // The deposit stays at 2000.00 rather than 2500.00, because an unpaid recharge must not
        // credit the account.
        assertEquals(2000.0, account.get("depositBalance").getAsDouble(), 0.001);
    }
}
