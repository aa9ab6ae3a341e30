/*
 * Signs in as the shop owner and opens the stock-check page. It taps the first stock take's row
 * and follows the page that row starts. It then checks that the new page is the inventory order
 * detail, that it was handed taking id 91, and that it shows the counted goods line.
 */
package com.valratia.seller.ui.inventory;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.z20.R;
import com.valratia.core.app.StubActivity;
import com.valratia.seller.ShopOwnerTestCase;

import org.junit.Test;

public class StockCheckFragmentTest extends ShopOwnerTestCase {

    @Test
    public void stockTakesAreListedAndOpenTheirDetail() throws Exception {
        signInShopOwner();
        StubActivity centre = openPage("seller_stock_check", null);

        // The rv_main view is a WRecyclerView wrapper, so the cast reaches its inner mRecyclerView
        // for row(). Row 0 must be the seeded stock take whose id is 91.
        RecyclerView list = ((com.valratia.view.wrecycleview.WRecyclerView) centre.findViewById(R.id.rv_main)).mRecyclerView;
        tap(row(list, 0), R.id.cl_main);

        StubActivity detail = (StubActivity) followStarted(centre);
        assertEquals("inventory_order_detail", detail.getPageName());
        // The page must put takingId into the EXTRA_BUNDLE bundle as a long. Bundle.getLong
        // returns its default of 0 for a key stored under another type, so an int extra would fail
        // this check.
        assertEquals(91L, detail.getIntent().getBundleExtra(StubActivity.EXTRA_BUNDLE).getLong("takingId"));
        // Its line: what the books held and what was counted.
        org.junit.Assert.assertTrue(texts(detail).toString(), texts(detail).containsAll(java.util.List.of("空调连接铜管 3米", "100.0", "98.0")));
    }
}
