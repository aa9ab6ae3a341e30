/*
 * Opens the placed-orders list for a shop owner signed in with the shop role. With no order
 * created first, it checks that an existing order's number and placement time are shown.
 */
package com.valratia.seller.ui.alternative;

import static org.junit.Assert.assertTrue;

import com.valratia.ShopTestCase;
import com.valratia.core.app.StubActivity;

import org.junit.Test;

public class AlternativePlaceOrderFragmentTest extends ShopTestCase {

    @Test
    public void theOrdersPlacedForCustomersAreListed() throws Exception {
        signIn(SHOP_OWNER, SHOP_OWNER_PASSWORD, "shop");
        StubActivity orders = openPage("alternative_placeorder", null);

        assertTrue(texts(orders).toString(), texts(orders).contains("订单号: R20240301001"));
        assertTrue(texts(orders).contains("2024-03-01 10:00:00"));
    }
}
