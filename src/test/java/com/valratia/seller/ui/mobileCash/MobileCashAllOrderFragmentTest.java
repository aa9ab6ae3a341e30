/*
 * Checks the till's order list in two ways. An unpaid order made by tillOrderOfCopperTubes is
 * listed first as 待付款 and opens its detail page. The new-sale button starts a cart page that is
 * empty.
 */
package com.valratia.seller.ui.mobileCash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.dingapp.andriod.z20.R;
import com.valratia.core.app.StubActivity;
import com.valratia.seller.ShopOwnerTestCase;

import org.junit.Test;

public class MobileCashAllOrderFragmentTest extends ShopOwnerTestCase {

    @Test
    public void theTillsOrdersAreListedAndOneOpensItsDetail() throws Exception {
        signInShopOwner();
        // The order is made before the list is opened, so the list loads it on its first fetch.
        tillOrderOfCopperTubes(2, null);
        StubActivity orders = openPage("mobile_cash_order_all", null);

        View first = row(orders.findViewById(R.id.rv_cash_order), 0);
        assertEquals("待付款", ((TextView) first.findViewById(R.id.tv_order_status)).getText().toString());
        // The row itself is clicked, not one of its child views, and this opens the order detail.
        first.performClick();
        StubActivity detail = (StubActivity) followStarted(orders);

        assertEquals("mobile_cash_order_detail", detail.getPageName());
        assertTrue(texts(detail).toString(), texts(detail).contains("空调连接铜管 3米"));
    }

    @Test
    public void aNewSaleStartsWithAnEmptyCart() throws Exception {
        signInShopOwner();
        StubActivity orders = openPage("mobile_cash_order_all", null);

        click(orders, R.id.tv_new_cash_order);

        StubActivity cart = (StubActivity) followStarted(orders);
        assertEquals("mobile_cash_order_goods_list", cart.getPageName());
        // "种类0，数量0.0" is the cart summary of zero kinds and zero count, which shows that no
        // earlier cart content carries over.
        assertTrue(texts(cart).contains("种类0，数量0.0"));
    }
}
