/*
 * Checks the shop-wide stock query page. The first test checks the unfiltered totals, then opens
 * the first goods' store stock. The second test narrows the goods list with the brand tab, then
 * with the three-level category tab. After each narrowing it checks the single remaining goods and
 * the amount total.
 */
package com.valratia.seller.ui.inventoryQuery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dingapp.andriod.z20.R;
import com.valratia.core.app.StubActivity;
import com.valratia.seller.ShopOwnerTestCase;

import org.junit.Test;

public class InventoryQueryFragmentTest extends ShopOwnerTestCase {

    @Test
    public void theShopsStockIsTotalledAndASkuOpensItsStoreStock() throws Exception {
        signInShopOwner();
        StubActivity query = openPage("inventory_query", null);
        // Unfiltered, the page shows a quantity total of 120 and an amount total of 42000.00.
        assertTrue(texts(query).contains("120"));
        assertTrue(texts(query).contains("42000.00"));

        // The whole row is clicked, not a child view, so the row's own click listener must start
        // the detail page.
        row(list(query.getWindow().getDecorView(), R.id.rv_inventory_goods), 0).performClick();

        StubActivity detail = (StubActivity) followStarted(query);
        assertEquals("inventory_query_detail", detail.getPageName());
        assertTrue(texts(detail).contains("格力变频空调 KFR-35"));
        // In the detail's store list, row 1 must be the east-side warehouse. The named store is
        // therefore not first in that list.
        assertTrue(textsIn(row(list(detail.getWindow().getDecorView(), R.id.rv_store), 1)).contains("城东仓库"));
    }

    @Test
    public void theBrandAndCategoryTabsNarrowTheStockAndItsTotals() throws Exception {
        signInShopOwner();
        StubActivity query = openPage("inventory_query", null);

        // Clicking ll_brand opens the brand panel. Tapping ll_brand inside row 2 picks the third
        // brand, which must hold only the copper tube.
        click(query, R.id.ll_brand);
        tap(row(list(query, R.id.rv_brand), 2), R.id.ll_brand);
        assertTrue(texts(query).contains("海亮"));
        assertEquals(1, list(query, R.id.rv_inventory_goods).getAdapter().getItemCount());
        assertTrue(textsIn(row(list(query, R.id.rv_inventory_goods), 0)).contains("空调连接铜管 3米"));
        // The two narrowed amount totals, 2000.00 here and 40000.00 below, add up to the
        // unfiltered 42000.00.
        assertTrue(texts(query).contains("2000.00"));

        click(query, R.id.ll_brand);
        // Brand row 0 is picked before the category filter. The air conditioner must still be
        // listed afterwards, so this pick must not exclude it.
        tap(row(list(query, R.id.rv_brand), 0), R.id.ll_brand);
        click(query, R.id.ll_classify);
        tap(row(list(query, R.id.rv_level_one), 0), R.id.ll_level);
        tap(row(list(query, R.id.rv_level_two), 0), R.id.ll_level);
        tap(row(list(query, R.id.rv_level_three), 0), R.id.ll_level);
        // The three picked levels take effect only on confirm. The tab then shows them joined with
        // commas.
        click(query, R.id.tv_confirm);
        assertTrue(texts(query).contains("大家电,空调洗衣,空调"));
        assertEquals(1, list(query, R.id.rv_inventory_goods).getAdapter().getItemCount());
        assertTrue(textsIn(row(list(query, R.id.rv_inventory_goods), 0)).contains("格力变频空调 KFR-35"));
        assertTrue(texts(query).contains("40000.00"));
    }
}
