/*
 * Follows a purchase from the shop owner's merchant cart to payment. The test fills the cart
 * through the API, selects all, completes, submits the order and lands on the pay-type page. It
 * then uses the order number that page was started with to check that the server order is unpaid
 * with its total, and that the merchant cart is empty.
 */
package com.valratia.seller.ui.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.dingapp.andriod.z20.R;
import com.google.gson.JsonObject;
import com.valratia.AppConstants;
import com.valratia.ShopTestCase;
import com.valratia.core.app.StubActivity;

import org.junit.Test;

public class SellerPayOrderFragmentTest extends ShopTestCase {

    @Test
    public void theCartSettlesIntoAnUnpaidPurchaseOrderAndOpensThePayTypes() throws Exception {
        signIn(SHOP_OWNER, SHOP_OWNER_PASSWORD, "shop");
        // Adds two units of sku 31011 for role 2, the same role whose cart is checked for
        // emptiness at the end.
        postJson(AppConstants.seller_cart_edit,
                "{\"roleId\":2,\"type\":\"add\",\"goodsList\":[{\"goodsId\":3101,\"skuId\":31011,\"updateCnt\":2}]}");
        Bundle isFrom = new Bundle();
        isFrom.putBoolean("isFrom", false);
        StubActivity cart = openPage("seller_goods_carts", isFrom);
        // Lets the cart load before its text is read.
        settle();
        assertTrue(texts(cart).toString(), texts(cart).contains("变频挂机空调 1.5 匹（进货）"));

        // Selecting all before completing puts every cart line into the order.
        click(cart, R.id.ll_all_choose);
        settle();
        click(cart, R.id.btn_complete);
        StubActivity submit = (StubActivity) followStarted(cart);
        assertEquals("seller_submit_order", submit.getPageName());
        assertTrue(texts(submit).toString(), texts(submit).contains("收件人：王二"));

        click(submit, R.id.tv_submit_order);
        StubActivity pay = (StubActivity) followStarted(submit);
        assertEquals("select_pay_type", pay.getPageName());

        // The pay page receives the new order's number in its Bundle, which is the test's only
        // link to the order created.
        String orderNo = pay.getIntent().getBundleExtra(StubActivity.EXTRA_BUNDLE).getString("orderNo");
        JsonObject order = post("/api/v4/order/detail", "orderNo", orderNo).getAsJsonObject("data");
        assertEquals("unpay", order.get("orderStatus").getAsString());
        // 4700 is the payable total that the server computes for the two units.
        assertEquals(4700.0, order.get("payPrice").getAsDouble(), 0.001);
        // After submitting, the role-2 cart has no lines left.
        assertEquals(0, post("/api/v4/cart/merchant/list", "roleId", "2").getAsJsonArray("items").size());
    }
}
