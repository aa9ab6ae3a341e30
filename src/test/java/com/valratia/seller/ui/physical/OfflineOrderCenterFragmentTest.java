/*
 * Opens the register-order centre, checks that its rows show order numbers and open the order
 * detail, and closes an unpaid order. The closing goes through the row's operate button and a
 * confirm dialog. The result is then checked in the order's status on the server.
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

public class OfflineOrderCenterFragmentTest extends ShopOwnerTestCase {

    @Test
    public void registerOrdersAreListedAndOpenTheirDetail() throws Exception {
        signInShopOwner();
        StubActivity centre = openPage("offline_order_center", null);

        // The list is looked up from the window's decor view, since it sits inside the page's
        // fragment.
        View first = row(list(centre.getWindow().getDecorView(), R.id.rv_main), 0);
        assertTrue(textsIn(first).contains("订单号：CO202612100001"));
        // The tap has to land on the row's main layout to open the detail.
        tap(first, R.id.cl_main);

        StubActivity detail = (StubActivity) followStarted(centre);
        assertEquals("physical_order_detail", detail.getPageName());
        assertTrue(texts(detail).contains("买家：林一"));
    }

    @Test
    public void anUnpaidRegisterOrderIsClosed() throws Exception {
        signInShopOwner();
        StubActivity centre = openPage("offline_order_center", null);

        RecyclerView orders = list(centre.getWindow().getDecorView(), R.id.rv_main);
        // The second row is the unpaid order, and its operate button offers to close it.
        tap(row(orders, 1), R.id.tv_operate);
        // The dialog's own window is searched because its confirm button is not in the page's view
        // tree.
        tap(latestDialog().getWindow().getDecorView(), R.id.tv_confirm);

        // Order 7002 must now have the status "closure" on the server.
        assertEquals("closure", post("/api/v4/shop/cashier/cashierOrderDetail", "orderId", "7002")
                .getAsJsonObject("data").get("status").getAsString());
    }
}
