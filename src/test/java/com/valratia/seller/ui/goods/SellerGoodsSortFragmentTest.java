/*
 * Walks from the purchase home through the 套系 entry to the category page, then through 更多 to the
 * goods search, and checks each page's name and what it lists.
 */
package com.valratia.seller.ui.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dingapp.andriod.z20.R;
import com.valratia.ShopTestCase;
import com.valratia.core.app.StubActivity;

import org.junit.Test;

public class SellerGoodsSortFragmentTest extends ShopTestCase {

    /** 套系 on the purchase home opens the categories at its first level; 更多 lists that second level's goods. */
    @Test
    public void theSetChannelOpensItsCategoryAndItsGoods() throws Exception {
        signIn(SHOP_OWNER, SHOP_OWNER_PASSWORD, "shop");
        StubActivity home = openPage("seller_home_page", null);

        tap(home, "套系");
        // Cast to StubActivity so the test can read which page it hosts.
        StubActivity sort = (StubActivity) followStarted(home);
        assertEquals("seller_goods_sort", sort.getPageName());
        assertTrue(texts(sort).toString(), texts(sort).containsAll(java.util.List.of("大家电", "厨房电器", "电饭煲")));

        tap(sort, R.id.ll_category_more);
        StubActivity goods = (StubActivity) followStarted(sort);
        assertEquals("seller_goods_search", goods.getPageName());
        // The goods page loads its list after it starts, so settle runs before its texts are read,
        // while the earlier pages are read at once.
        settle();
        assertTrue(texts(goods).toString(), texts(goods).contains("智能电饭煲 4L（进货）"));
    }
}
