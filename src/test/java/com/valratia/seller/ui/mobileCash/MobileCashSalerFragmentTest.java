/*
 * Checks that picking a shopping guide, from the guide list the cart opens, sets the cart's sales
 * guide on the server and closes the list.
 */
package com.valratia.seller.ui.mobileCash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dingapp.andriod.z20.R;
import com.valratia.core.app.StubActivity;
import com.valratia.http.NetworkIdler;
import com.valratia.seller.ShopOwnerTestCase;

import org.junit.Test;

public class MobileCashSalerFragmentTest extends ShopOwnerTestCase {

    @Test
    public void thePickedShoppingGuideIsTheSalesGuideOfTheCart() throws Exception {
        signInShopOwner();
        post("/api/v4/goods/mobile/cashier/cart/add", "skuId", "5021", "barcodeId", "50211", "num", "1.0");
        StubActivity cart = openPage("mobile_cash_order_goods_list", null);
        click(cart, R.id.tv_saler_name);
        StubActivity guides = (StubActivity) followStarted(cart);
        assertEquals("mobile_cash_saler", guides.getPageName());

        // Row 1 is the fixture guide that the cart is expected to name afterwards.
        row(list(guides, R.id.rv_saler), 1).performClick();
        NetworkIdler.idle();

        assertTrue(guides.isFinishing());
        // Read from the server's cart, so the choice must have been saved and not just shown.
        assertEquals("赵三", post("/api/v4/goods/mobile/cashier/goodsList").getAsJsonObject("data")
                .get("saleUserName").getAsString());
    }
}
