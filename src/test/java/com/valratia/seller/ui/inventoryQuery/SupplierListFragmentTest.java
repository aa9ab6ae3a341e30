/*
 * Opens the stock query's filter dialog and goes to the supplier list from its supplier row. It
 * picks the second supplier and checks that the supplier page finishes and the name lands in the
 * still-open dialog. Confirming the dialog must then narrow the stock list to the one goods from
 * that supplier.
 */
package com.valratia.seller.ui.inventoryQuery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.z20.R;
import com.valratia.core.app.StubActivity;
import com.valratia.seller.ShopOwnerTestCase;

import org.junit.Test;

public class SupplierListFragmentTest extends ShopOwnerTestCase {

    @Test
    public void aPickedSupplierNarrowsTheStock() throws Exception {
        signInShopOwner();
        StubActivity query = openPage("inventory_query", null);
        tap(query, R.id.tv_fliter);
        // This must be the filter dialog just opened by tv_fliter. It stays open while the
        // supplier page runs, and the pick is written back into it.
        Dialog filter = latestDialog();
        tap(filter, R.id.rl_supplier);

        StubActivity suppliers = (StubActivity) followStarted(query);
        assertEquals("inventory_query_supplier_list", suppliers.getPageName());
        RecyclerView list = list(root(suppliers), R.id.rv_supplier);
        assertEquals(2, list.getAdapter().getItemCount());
        assertTrue(textsIn(row(list, 1)).contains("南方数码批发"));
        // A plain row click picks the supplier and finishes the page, with no confirm step.
        row(list, 1).performClick();

        assertTrue(suppliers.isFinishing());
        assertTrue(textsIn(root(filter)).contains("南方数码批发"));
        // The supplier filter reaches the stock list only once the dialog is confirmed.
        tap(filter, R.id.tv_confirm);
        RecyclerView stock = list(root(query), R.id.rv_inventory_goods);
        assertEquals(1, stock.getAdapter().getItemCount());
        assertTrue(textsIn(row(stock, 0)).toString(), textsIn(row(stock, 0)).contains("空调连接铜管 3米"));
    }
}
