/*
 * Tests the stock movement list reached from a SKU's inventory detail page, signed in as the shop
 * owner. The tests check the list's totals and a warehouse filter, a paid till sale adding to the
 * out total, and a refused page being fetched again on the next pull. The post calls drive the
 * server directly to create sales and end the session.
 */
package com.valratia.seller.ui.inventoryQuery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.z20.R;
import com.valratia.AppConstants;
import com.valratia.core.app.StubActivity;
import com.valratia.core.db.orm.Member;
import com.valratia.http.NetworkIdler;
import com.valratia.seller.ShopOwnerTestCase;

import org.junit.Test;

public class InventoryQueryDetailListFragmentTest extends ShopOwnerTestCase {

    @Test
    public void aSkusMovementsAreListedAndNarrowedToAStore() throws Exception {
        signInShopOwner();
        Bundle bundle = new Bundle();
        bundle.putInt("skuId", 5011);
        StubActivity stock = openPage("inventory_query_detail", bundle);
        tap(stock, R.id.tv_check_inventory_list);

        StubActivity moves = (StubActivity) followStarted(stock);
        assertEquals("inventory_query_detail_list", moves.getPageName());
        RecyclerView list = list(root(moves), R.id.rv_relation_order);
        // Unfiltered, the SKU shows six movements, 24 in and 4 out.
        assertEquals(6, list.getAdapter().getItemCount());
        assertTrue(textsIn(row(list, 1)).toString(), textsIn(row(list, 1)).contains("报损出库"));
        assertEquals("24", ((TextView) moves.findViewById(R.id.tv_in_stock_cnt)).getText().toString());
        assertEquals("4", ((TextView) moves.findViewById(R.id.tv_exit_stock_cnt)).getText().toString());

        tap(moves, R.id.ll_warehouse);
        row(list(root(moves), R.id.rv_store), 0);
        tap(moves, "城东仓库");

        // The same list object is reread after choosing the store. The count drops from 6 to 3 and
        // the totals from 24 in and 4 out to 10 and 2.
        assertEquals(3, list.getAdapter().getItemCount());
        assertTrue(textsIn(row(list, 1)).contains("自建销售出库"));
        assertEquals("10", ((TextView) moves.findViewById(R.id.tv_in_stock_cnt)).getText().toString());
        assertEquals("2", ((TextView) moves.findViewById(R.id.tv_exit_stock_cnt)).getText().toString());
    }

    @Test
    public void aTillSaleLeavesTheStockBooksAsAMovement() throws Exception {
        signInShopOwner();
        // Two units are rung up and paid in cash for 70, after which the stock page is expected to
        // show 98.
        String no = tillOrderOfCopperTubes(2, null);
        post("/api/v4/pay/cashPay", "orderNo", no, "realMoney", "70");
        Bundle bundle = new Bundle();
        bundle.putInt("skuId", 5021);
        StubActivity stock = openPage("inventory_query_detail", bundle);
        assertTrue(texts(stock).toString(), texts(stock).contains("98"));
        tap(stock, R.id.tv_check_inventory_list);

        StubActivity moves = (StubActivity) followStarted(stock);
        // The seeded 8 out, and the 2 sold.
        assertEquals("10", ((TextView) moves.findViewById(R.id.tv_exit_stock_cnt)).getText().toString());
    }

    @Test
    public void aPageThatFailedToLoadIsAskedForAgainOnTheNextPull() throws Exception {
        signInShopOwner();
        // Six sales more than the seeded five: eleven movements, one more than a page holds.
        for (int i = 0; i < 6; i++) {
            post("/api/v4/pay/cashPay", "orderNo", tillOrderOfCopperTubes(1, null), "realMoney", "35");
        }
        Bundle bundle = new Bundle();
        bundle.putInt("skuId", 5021);
        StubActivity stock = openPage("inventory_query_detail", bundle);
        tap(stock, R.id.tv_check_inventory_list);
        StubActivity moves = (StubActivity) followStarted(stock);
        RecyclerView list = list(root(moves), R.id.rv_relation_order);
        assertEquals(11, list.getAdapter().getItemCount());

        // The session lapses, so the second page is refused; signed in again, the user pulls up
        // once more and gets it.
        post("/api/v2/member/logout");
        pullUp(list);
        // The refused page adds nothing, so the count stays at 11.
        assertEquals(11, list.getAdapter().getItemCount());
        AppConstants.member = new Member();
        signInShopOwner();
        pullUp(list);

        // The retry asks for the page that failed, so the one remaining movement arrives: 11
        // becomes 12.
        assertEquals(12, list.getAdapter().getItemCount());
    }

    /** Scrolls the list, laid out short, down to its end as a user pulling up does. */
    private static void pullUp(RecyclerView list) {
        // A fixed 300-pixel-high layout gives the list bounds to scroll within, since scrollBy
        // moves nothing in a list that has not been laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 300);
        // Scrolling far up and then far down reaches the end from any offset. Idling the network
        // lets any load the scroll started finish before counts are checked.
        list.scrollBy(0, -100000);
        list.scrollBy(0, 100000);
        NetworkIdler.idle();
    }
}
