/*
 * Drives the cart a shop owner fills for a customer. openCart seeds one cart line through the API,
 * opens the add-goods page for shop 201 and follows its cart button to the cart page. Both tests
 * start there and depend on that single seeded line. Results are checked on screen and through the
 * cart and order list endpoints.
 */
package com.valratia.seller.ui.alternative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.dingapp.andriod.z20.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.valratia.AppConstants;
import com.valratia.core.app.StubActivity;
import com.valratia.seller.ShopOwnerTestCase;

import org.junit.Test;

public class AlternativeGoodsListFragmentTest extends ShopOwnerTestCase {

    private StubActivity openCart() throws Exception {
        signInShopOwner();
        post(AppConstants.REPLACECLIENT_ADDCART, "goodsId", "303", "shopSkuId", "3032", "barcodeId", "30321", "cnt", "2");
        Bundle bundle = new Bundle();
        bundle.putLong("shopId", 201L);
        StubActivity add = openPage("alternative_add_goods", bundle);
        click(add, R.id.rl_cart);
        StubActivity cart = (StubActivity) followStarted(add);
        assertEquals("alternative_details_or_cart", cart.getPageName());
        return cart;
    }

    @Test
    public void theCustomerCartShowsItsGoodsAndTakesANewCount() throws Exception {
        StubActivity cart = openCart();
        assertTrue(texts(cart).toString(), texts(cart).contains("智能电饭煲 4L"));
        assertTrue(texts(cart).contains("¥918.00"));

        tapInRow(cart, "智能电饭煲 4L", R.id.iv_add);

        // 918.00 for the two seeded units means 459.00 each, so the add tap makes 3 × 459.00 =
        // 1377.00, and the stored count must follow to 3.
        assertTrue(texts(cart).toString(), texts(cart).contains("¥1377.00"));
        JsonObject line = post(AppConstants.REPLACECLIENT_CART_LIST).getAsJsonObject("data")
                .getAsJsonArray("goodsInfo").get(0).getAsJsonObject();
        assertEquals(3, line.get("cnt").getAsInt());
    }

    @Test
    public void sharingTheCartPlacesTheOrderForTheCustomer() throws Exception {
        StubActivity cart = openCart();

        click(cart, R.id.tv_share_order);
        tap(latestDialog(), R.id.tv_wx_share);

        // Choosing the share option places the order and finishes the cart. The order list then
        // holds two orders, with the new one second carrying the seeded count 2, and the cart is
        // left empty.
        assertTrue(cart.isFinishing());
        JsonArray orders = post(AppConstants.REPLACECLIENT_GETORDERLIST).getAsJsonArray("items");
        assertEquals(2, orders.size());
        assertEquals(2, orders.get(1).getAsJsonObject().get("placeOrderNum").getAsInt());
        assertEquals(0, post(AppConstants.REPLACECLIENT_CART_LIST).getAsJsonObject("data")
                .getAsJsonArray("goodsInfo").size());
    }
}
