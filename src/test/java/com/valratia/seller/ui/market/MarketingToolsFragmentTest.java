/*
 * Opens the marketing tools page and checks that the coupon grant button starts the coupon grant
 * page for a shop that has goods online.
 */
package com.valratia.seller.ui.market;

import static org.junit.Assert.assertEquals;

import com.dingapp.andriod.z20.R;
import com.valratia.core.app.StubActivity;
import com.valratia.seller.ShopOwnerTestCase;

import org.junit.Test;

public class MarketingToolsFragmentTest extends ShopOwnerTestCase {

    @Test
    public void aShopWithGoodsOnlineGoesOnToItsCoupons() throws Exception {
        signInShopOwner();
        StubActivity tools = openPage("seller_marketing_tools", null);

        // The coupon page is reached only if the click is allowed through, and this test expects
        // it to be.
        click(tools, R.id.ll_coupon_grant);

        StubActivity coupons = (StubActivity) followStarted(tools);
        assertEquals("seller_coupon_grant", coupons.getPageName());
    }
}
