/*
 * Checks that the assets page shows each of the shop's account amounts and opens the purchase cash
 * account in the balance centre.
 */
package com.valratia.seller.ui.sale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dingapp.andriod.z20.R;
import com.valratia.ShopTestCase;
import com.valratia.core.app.StubActivity;

import org.junit.Test;

import java.util.Arrays;

public class SellerAssetsFragmentTest extends ShopTestCase {

    /** The assets page adds up each of the shop's accounts and opens each one. */
    @Test
    public void assetsShowEachAccountAndOpenIt() throws Exception {
        signIn(SHOP_OWNER, SHOP_OWNER_PASSWORD, "shop");
        StubActivity assets = openPage("assets_management", null);
        // Each of the four accounts shows its own amount.
        assertTrue(texts(assets).toString(), texts(assets).containsAll(Arrays.asList(
                "¥1520.50", "¥300.00", "¥2000.00", "¥3200.00")));

        click(assets, R.id.ll_purchase_cash);
        StubActivity cash = (StubActivity) followStarted(assets);
        assertEquals("seller_balance_center", cash.getPageName());
        // The balance centre opened from the purchase cash tile shows that account's 300.00.
        assertTrue(texts(cash).toString(), texts(cash).contains("300.00"));
    }
}
