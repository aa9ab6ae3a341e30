/*
 * Tests the customer cart page, each time seeded with one goods posted to the server before the
 * page opens, so the page loads it. One test shares the cart, which generates an order; the other
 * deletes the goods in edit mode.
 */
package com.valratia.seller.ui.alternative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.z20.R;
import com.google.gson.JsonArray;
import com.valratia.AppConstants;
import com.valratia.core.app.StubActivity;
import com.valratia.seller.ShopOwnerTestCase;

import org.junit.Test;

public class AlternativeCartFragmentTest extends ShopOwnerTestCase {

    @Test
    public void theOlderCustomerCartGeneratesTheOrderWhenSharedToWeChat() throws Exception {
        signInShopOwner();
        // Adds one unit of spec 3012 of goods 301, so the cart's first row shows it.
        post(AppConstants.REPLACECLIENT_ADDCART, "goodsId", "301", "shopSkuId", "3012", "barcodeId", "30121", "cnt", "1");
        StubActivity cart = openPage("alternative_cart", null);
        assertTrue(textsIn(row(list(cart, R.id.rl_content), 0)).contains("静音变频空调 1.5 匹"));

        click(cart, R.id.tv_share);
        // Choosing the 微信 share target generates the order and closes the cart.
        tap(latestDialog(), "微信");

        assertTrue(cart.isFinishing());
        JsonArray orders = post(AppConstants.REPLACECLIENT_GETORDERLIST).getAsJsonArray("items");
        // Two orders are listed after sharing; the one at index 1 has placeOrderNum 1.
        assertEquals(2, orders.size());
        assertEquals(1, orders.get(1).getAsJsonObject().get("placeOrderNum").getAsInt());
    }

    @Test
    public void deletingTheLastGoodsLeavesNoRows() throws Exception {
        signInShopOwner();
        post(AppConstants.REPLACECLIENT_ADDCART, "goodsId", "301", "shopSkuId", "3012", "barcodeId", "30121", "cnt", "1");
        StubActivity cart = openPage("alternative_cart", null);
        RecyclerView rows = list(cart, R.id.rl_content);

        // Edit mode shows the select boxes that deletion works on.
        click(cart, R.id.tv_edit);
        tap(row(rows, 0), R.id.iv_goods_select);
        click(cart, R.id.tv_del);
        tap(latestDialog(), R.id.tv_confirm);
        // Lets the refresh after deletion finish before the rows are read.
        settle();

        // The rows' texts serve as the failure message, showing what was left.
        assertFalse(textsIn(rows).toString(), textsIn(rows).contains("静音变频空调 1.5 匹"));
    }
}
