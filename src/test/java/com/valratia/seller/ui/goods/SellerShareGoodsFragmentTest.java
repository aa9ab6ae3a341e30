/*
 * Checks that the share goods page lists goods that have stock and leaves out goods reserved with
 * none.
 */
package com.valratia.seller.ui.goods;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.valratia.core.app.StubActivity;
import com.valratia.seller.ShopOwnerTestCase;

import org.junit.Test;

public class SellerShareGoodsFragmentTest extends ShopOwnerTestCase {

    @Test
    public void theGoodsOnSaleAreListedForSharing() throws Exception {
        signInShopOwner();
        // Gives the air conditioner a count of 6 and the earphones 0, so only the air conditioner
        // should be offered for sharing.
        postJson("/api/v5/brandManage/batchSaveReserve", "{\"goodsIds\":[3101],\"cnt\":6}");
        postJson("/api/v5/brandManage/batchSaveReserve", "{\"goodsIds\":[3103],\"cnt\":0}");

        StubActivity share = openPage("seller_share_goods", null);

        assertTrue(texts(share).toString(), texts(share).contains("变频挂机空调 1.5 匹（进货）"));
        assertFalse(texts(share).contains("蓝牙降噪耳机（进货）"));
    }
}
