/*
 * Checks pushing the cart to the POS register. From the cart, the owner opens the push page, adds
 * a remark through its dialog, pushes, and confirms the success dialog, which leads to the order
 * list. The server must then hold the pushed order with that remark, and the cart must be empty.
 */
package com.valratia.seller.ui.mobileCash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;

import com.dingapp.andriod.z20.R;
import com.google.gson.JsonObject;
import com.valratia.core.app.StubActivity;
import com.valratia.seller.ShopOwnerTestCase;

import org.junit.Test;

public class PushCashRegisterFragmentTest extends ShopOwnerTestCase {

    @Test
    public void theCartIsPushedToTheRegisterWithARemark() throws Exception {
        signInShopOwner();
        // Two units, so the cart has goods when it is pushed.
        post("/api/v4/goods/mobile/cashier/cart/add", "skuId", "5021", "barcodeId", "50211", "num", "2.0");
        StubActivity cart = openPage("mobile_cash_order_goods_list", null);
        click(cart, R.id.tv_push_cash_register);
        StubActivity push = (StubActivity) followStarted(cart);
        assertEquals("push_cash_register", push.getPageName());

        click(push, R.id.tv_add_remark);
        Dialog remark = latestDialog();
        ((EditText) remark.findViewById(R.id.et_remark)).setText("下午来取");
        // Confirmed before the push, so the remark travels with the order.
        tap(remark, R.id.tv_confirm);
        click(push, R.id.tv_push);
        Dialog pushed = latestDialog();
        // The newline is part of the expected text, so any change to that line break fails the
        // match.
        assertTrue(texts(pushed).contains("推送成功，请前往\nPOS收银机挂单列表取单收款"));
        tap(pushed, R.id.tv_confirm);

        assertEquals("mobile_cash_order_all", ((StubActivity) followStarted(push)).getPageName());
        JsonObject order = post("/api/v4/goods/mobile/cashier/orderList").getAsJsonArray("items").get(0).getAsJsonObject();
        assertEquals("PUSH_SUCCESS", order.get("status").getAsString());
        assertEquals("下午来取", order.get("remark").getAsString());
        // A kindNum of 0 shows that the push emptied the cart.
        assertEquals(0, post("/api/v4/goods/mobile/cashier/cart/getNumV2").getAsJsonObject("data").get("kindNum").getAsInt());
    }
}
