/*
 * Checks that an order generated from the shop owner's customer cart appears in the placed-orders
 * list under the number returned by the generate call. Tapping it must open the detail page
 * listing the goods with their chosen spec and count.
 */
package com.valratia.seller.ui.alternative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.dingapp.andriod.z20.R;
import com.valratia.AppConstants;
import com.valratia.core.app.StubActivity;
import com.valratia.seller.ShopOwnerTestCase;

import org.junit.Test;

public class AlternativePlaceOrderDetailsFragmentTest extends ShopOwnerTestCase {

    @Test
    public void anOrderPlacedForACustomerShowsItsGoods() throws Exception {
        signInShopOwner();
        post(AppConstants.REPLACECLIENT_ADDCART, "goodsId", "302", "shopSkuId", "3021", "barcodeId", "30211", "cnt", "1");
        String cartNo = post(AppConstants.REPLACECLIENT_GENERATEORDER).get("data").getAsString();
        StubActivity orders = openPage("alternative_placeorder", null);

        // The new order is looked up at row 1, so it must follow one earlier row in the list.
        View order = row(list(orders, R.id.rv_alternative_placeorder), 1);
        assertTrue(textsIn(order).contains("订单号: " + cartNo));
        order.performClick();
        StubActivity detail = (StubActivity) followStarted(orders);

        assertEquals("alternative_orderdetails", detail.getPageName());
        View goods = row(list(detail, R.id.rv_detail_goods), 0);
        assertTrue(textsIn(goods).toString(), textsIn(goods).contains("滚筒洗衣机 10kg"));
        assertTrue(textsIn(goods).toString(), textsIn(goods).contains("已选：银色 10kg/台"));
        assertTrue(textsIn(goods).contains("X1"));
    }
}
