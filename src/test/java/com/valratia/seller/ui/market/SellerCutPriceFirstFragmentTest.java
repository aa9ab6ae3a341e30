/*
 * Checks that iv_add on the bargain intro page starts seller_cut_add_price, by reading the page
 * name of the activity started from the intro.
 */
package com.valratia.seller.ui.market;

import static org.junit.Assert.assertEquals;

import com.dingapp.andriod.z20.R;
import com.valratia.core.app.StubActivity;
import com.valratia.seller.ShopOwnerTestCase;

import org.junit.Test;

public class SellerCutPriceFirstFragmentTest extends ShopOwnerTestCase {

    @Test
    public void theBargainIntroLeadsToCreatingOne() throws Exception {
        signInShopOwner();
        StubActivity intro = openPage("seller_cut_price_first", null);

        click(intro, R.id.iv_add);

        assertEquals("seller_cut_add_price", ((StubActivity) followStarted(intro)).getPageName());
    }
}
