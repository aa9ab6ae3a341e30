/*
 * Switches the order centre to its exit-stock tab and checks the tab's totals. It then checks that
 * the first listed order opens the exit-stock detail.
 */
package com.valratia.seller.ui.physical;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.z20.R;
import com.valratia.core.app.StubActivity;
import com.valratia.seller.ShopOwnerTestCase;

import org.junit.Test;

public class SaleExitStockOrderFragmentTest extends ShopOwnerTestCase {

    @Test
    public void exitStockOrdersAreTotalledAndOpenTheirDetail() throws Exception {
        signInShopOwner();
        StubActivity centre = openPage("offline_order_center", null);
        ((androidx.viewpager.widget.ViewPager) centre.findViewById(R.id.vp_order)).setCurrentItem(1);

        // The tab shows totals for all its orders, here 9.0 and 5235.0.
        assertTrue(texts(centre).toString(), texts(centre).contains("9.0"));
        assertTrue(texts(centre).contains("5235.0"));
        RecyclerView orders = list(root(centre), R.id.rv_sale_order);
        View first = row(orders, 0);
        // The first row is order XSCK202612160002.
        assertTrue(textsIn(first).toString(), textsIn(first).contains("XSCK202612160002"));
        // The click goes to the row itself, which opens the detail page.
        first.performClick();

        StubActivity detail = (StubActivity) followStarted(centre);
        assertEquals("sale_exit_stock_detail", detail.getPageName());
        assertTrue(texts(detail).toString(), texts(detail).contains("林一"));
    }
}
