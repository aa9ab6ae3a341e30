/*
 * Checks that the shop owner's all-promotions page lists a supplier's activity and routes to it.
 * Each row shows the activity, its supplier and its scope. Tapping the activity row must open the
 * promotion detail page with supId 51 in the fragment's arguments, which ties the row to that
 * supplier.
 */
package com.valratia.sup.ui.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dingapp.andriod.z20.R;
import com.valratia.ShopTestCase;
import com.valratia.core.app.StubActivity;

import org.junit.Test;

import java.util.Arrays;

public class SellerAllPromotionFragmentTest extends ShopTestCase {

    /** All promotions list the suppliers' activities; one opens that supplier's promotion. */
    @Test
    public void promotionOpensTheSuppliersPromotion() throws Exception {
        signIn(SHOP_OWNER, SHOP_OWNER_PASSWORD, "shop");
        StubActivity promotions = openPage("sup_all_promotion", null);
        assertTrue(texts(promotions).toString(), texts(promotions).containsAll(Arrays.asList(
                "进货满2件享9折", "华东家电供应链", "全店商品参加活动")));

        tapInRow(promotions, "进货满2件享9折", R.id.cl_main);
        StubActivity detail = (StubActivity) followStarted(promotions);
        assertEquals("seller_promotion_detail", detail.getPageName());
        assertEquals(51L, detail.getFragment().getArguments().getLong("supId"));
    }
}
