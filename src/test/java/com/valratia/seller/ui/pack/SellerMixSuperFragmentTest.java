/*
 * Checks that opening the package page for supplier 51 lists that supplier's package by name.
 */
package com.valratia.seller.ui.pack;

import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.valratia.ShopTestCase;
import com.valratia.core.app.StubActivity;

import org.junit.Test;

public class SellerMixSuperFragmentTest extends ShopTestCase {

    @Test
    public void aSuppliersPackagesAreListedWithTheirGoods() throws Exception {
        signIn(SHOP_OWNER, SHOP_OWNER_PASSWORD, "shop");
        Bundle bundle = new Bundle();
        // Supplier 51 is the fixture supplier whose package name is asserted below.
        bundle.putLong("supId", 51L);
        StubActivity packs = openPage("seller_mix_super", bundle);

        assertTrue(texts(packs).toString(), texts(packs).contains("空调电饭煲省钱购"));
    }
}
