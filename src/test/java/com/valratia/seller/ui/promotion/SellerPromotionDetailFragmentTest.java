/*
 * Checks the supplier promotion detail page for a bundle holding supId: a known supplier shows its
 * start and end joined by 至, and an id the backend cannot load leaves the retry text in place of
 * the content.
 */
package com.valratia.seller.ui.promotion;

import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.valratia.core.app.StubActivity;
import com.valratia.seller.ShopOwnerTestCase;

import org.junit.Test;

public class SellerPromotionDetailFragmentTest extends ShopOwnerTestCase {

    @Test
    public void aSuppliersPromotionShowsItsTimeAndRange() throws Exception {
        signInShopOwner();
        Bundle bundle = new Bundle();
        bundle.putLong("supId", 51L);
        StubActivity promotion = openPage("seller_promotion_detail", bundle);

        assertTrue(texts(promotion).toString(), texts(promotion).contains("2024-03-01 至 2030-12-31"));
    }

    @Test
    public void aPromotionThatFailsToLoadOffersARetry() throws Exception {
        signInShopOwner();
        Bundle bundle = new Bundle();
        // No promotion loads for this id, so the page must fall back to its retry text.
        bundle.putLong("supId", 999L);

        StubActivity promotion = openPage("seller_promotion_detail", bundle);

        assertTrue(texts(promotion).toString(), texts(promotion).contains("网络异常，点击重试"));
    }
}
