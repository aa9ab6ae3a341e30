/*
 * Checks that tv_create on the flash-sale intro page starts seller_add_spike, by reading the page
 * name of the activity started from the intro.
 */
package com.valratia.seller.ui.market.seckill;

import static org.junit.Assert.assertEquals;

import com.dingapp.andriod.z20.R;
import com.valratia.core.app.StubActivity;
import com.valratia.seller.ShopOwnerTestCase;

import org.junit.Test;

public class SellerSpikeOperationFragmentTest extends ShopOwnerTestCase {

    @Test
    public void theFlashSaleIntroLeadsToCreatingOne() throws Exception {
        signInShopOwner();
        StubActivity intro = openPage("seller_spike_operation", null);

        click(intro, R.id.tv_create);

        assertEquals("seller_add_spike", ((StubActivity) followStarted(intro)).getPageName());
    }
}
