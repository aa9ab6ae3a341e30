/*
 * Tests the goods picker of the order-for-customer flow, reached from the place-order page. One
 * test picks a goods with its spec; the other narrows the list by category and brand. Results are
 * checked on the page and, for the cart, on the server.
 */
package com.valratia.seller.ui.alternative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.dingapp.andriod.z20.R;
import com.google.gson.JsonObject;
import com.valratia.AppConstants;
import com.valratia.core.app.StubActivity;
import com.valratia.seller.ShopOwnerTestCase;

import org.junit.Test;

public class AlternativeAddGoodsFragmentTest extends ShopOwnerTestCase {

    @Test
    public void aShopGoodsPickedWithItsSpecGoesIntoTheCustomerCart() throws Exception {
        signInShopOwner();
        StubActivity orders = openPage("alternative_placeorder", null);
        click(orders, R.id.add_alternative_placeorder);
        StubActivity add = (StubActivity) followStarted(orders);
        assertEquals("alternative_add_goods", add.getPageName());

        // The third row; the next line asserts its title, so a changed list order fails here.
        View rice = row(list(add, R.id.rv_goods), 2);
        assertTrue(textsIn(rice).contains("智能电饭煲 4L"));
        tap(rice, R.id.iv_add_goods);
        // Confirms the spec dialog, which adds one of that spec.
        tap(latestDialog(), R.id.tv_sku_confirm);

        assertEquals("添加成功", lastToast());
        // The cart count on the page reads 1.
        assertEquals("1", ((TextView) add.findViewById(R.id.tv_num)).getText().toString());
        JsonObject line = post(AppConstants.REPLACECLIENT_CART_LIST).getAsJsonObject("data")
                .getAsJsonArray("goodsInfo").get(0).getAsJsonObject();
        // 3031 is the spec's sku id in the customer cart, with a count of one.
        assertEquals(3031, line.get("shopSkuId").getAsInt());
        assertEquals(1, line.get("cnt").getAsInt());
    }

    /** The category panel holds the levels of the shop's goods; the brand panel then lists the brands left. */
    @Test
    public void aCategoryNarrowsTheGoodsAndTheBrandsOffered() throws Exception {
        signInShopOwner();
        StubActivity orders = openPage("alternative_placeorder", null);
        click(orders, R.id.add_alternative_placeorder);
        StubActivity add = (StubActivity) followStarted(orders);

        click(add, R.id.ll_classify);
        // Two levels are tapped in turn: the top category, then its child.
        tap(add, "大家电");
        tap(add, "洗衣机");
        assertEquals(1, list(add, R.id.rv_goods).getAdapter().getItemCount());
        assertTrue(textsIn(row(list(add, R.id.rv_goods), 0)).contains("滚筒洗衣机 10kg"));

        click(add, R.id.ll_brand);
        // With the category chosen, the brand panel offers only the one brand its goods carry.
        assertEquals(1, list(add, R.id.rv_brand).getAdapter().getItemCount());
        assertTrue(textsIn(row(list(add, R.id.rv_brand), 0)).contains("洁雅"));
    }
}
