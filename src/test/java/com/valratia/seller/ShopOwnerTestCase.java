/*
 * Base for shop owner tests: signs in the seeded owner and builds a till order through the
 * server's cashier calls.
 */
package com.valratia.seller;

import com.valratia.ShopTestCase;

import java.util.Locale;

/** Tests of the shop owner's screens: signed in as the seeded shop owner, with the shop the login page stores. */
public abstract class ShopOwnerTestCase extends ShopTestCase {

    protected void signInShopOwner() throws Exception {
        signIn(SHOP_OWNER, SHOP_OWNER_PASSWORD, "shop");
    }

    /**
     * Rings up copper tubes (¥35 each) at the till, for the client if one is given, and saves the
     * unpaid order as the till's cart does; returns the order's number.
     */
    protected String tillOrderOfCopperTubes(int count, String buyMemberId) throws Exception {
        // num goes as a decimal string: a count of 2 sends 2.0.
        post("/api/v4/goods/mobile/cashier/cart/add", "skuId", "5021", "barcodeId", "50211", "num", count + ".0");
        if (buyMemberId != null) {
            // The order is tied to a buyer only when a client is given.
            post("/api/v4/goods/mobile/cashier/cart/buildingInfo", "buyMemberId", buyMemberId, "type", "1");
        }
        // Locale.ROOT keeps a dot as the decimal mark whatever the default locale: a count of 2
        // gives 70.00.
        String payMoney = String.format(Locale.ROOT, "%.2f", 35.0 * count);
        return post("/api/v4/goods/mobile/cashier/saveOrder", "payMoney", payMoney, "type", "1")
                .getAsJsonObject("data").get("no").getAsString();
    }
}
