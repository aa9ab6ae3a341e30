/*
 * Signs in as the shop owner, opens the gold coin goods page with memberId 2, and checks that the
 * air conditioner is listed and the earphones are not, using the fixture goods with no extra
 * reservations.
 */
package com.valratia.seller.ui.goods;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.valratia.core.app.StubActivity;
import com.valratia.seller.ShopOwnerTestCase;

import org.junit.Test;

public class SellerLomitGoldFragmentTest extends ShopOwnerTestCase {

    @Test
    public void theGoodsOfSuppliersWhereTheShopHoldsGoldCoinsAreListed() throws Exception {
        signInShopOwner();
        Bundle bundle = new Bundle();
        bundle.putInt("memberId", 2);
        StubActivity gold = openPage("seller_Lomit_Gold", bundle);

        assertTrue(texts(gold).toString(), texts(gold).contains("变频挂机空调 1.5 匹（进货）"));
        assertFalse(texts(gold).contains("蓝牙降噪耳机（进货）"));
    }
}
