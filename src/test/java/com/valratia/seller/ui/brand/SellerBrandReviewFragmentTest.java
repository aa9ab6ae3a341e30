/*
 * Files an application through the API before opening brand management. The same brand and
 * supplier taps that reach the application page in the other test must then reach the review page
 * instead.
 */
package com.valratia.seller.ui.brand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.valratia.core.app.StubActivity;
import com.valratia.seller.ShopOwnerTestCase;

import org.junit.Test;

public class SellerBrandReviewFragmentTest extends ShopOwnerTestCase {

    @Test
    public void aBrandApplicationUnderReviewShowsTheReviewPage() throws Exception {
        signInShopOwner();
        post("/api/v4/brandManage/apply", "shopId", "201", "brandId", "401", "supId", "51", "uid", "licence-1");
        StubActivity brands = openPage("brand_manage", null);
        tap(brands, "清风");
        tap(brands, "商品来源：华东家电供应链");

        // Which page is started depends on the application state set by the earlier post.
        StubActivity review = (StubActivity) followStarted(brands);
        assertEquals("brand_review", review.getPageName());
        assertTrue(texts(review).toString(), texts(review).contains("清风"));
    }
}
