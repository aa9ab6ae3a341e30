/*
 * Searches the buyer's orders by goods name from the order centre's search icon. It checks that
 * only the matching order is shown and that the server records the keyword in the order search
 * history.
 */
package com.valratia.user.ui.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.dingapp.andriod.z20.R;
import com.valratia.ShopTestCase;
import com.valratia.core.app.StubActivity;

import org.junit.Test;

public class OrderSearchFragmentTest extends ShopTestCase {

    @Test
    public void searchingByGoodsNameFindsThatOrderAndKeepsTheKeyword() throws Exception {
        signIn(BUYER, BUYER_PASSWORD, "personal");
        StubActivity orders = openPage("order_center", null);
        click(orders, R.id.iv_search);
        StubActivity search = (StubActivity) followStarted(orders);
        assertEquals("order_search", search.getPageName());

        ((EditText) search.findViewById(R.id.et_search_name)).setText("洗衣机");
        // The page searches once typing has paused for half a second.
        settle(600);
        // The 600 ms step passes the half-second pause. This second settle then lets the search
        // request it fired complete.
        settle();

        assertTrue(texts(search).toString(), texts(search).contains("滚筒洗衣机 10kg"));
        assertFalse(texts(search).contains("智能电饭煲 4L"));
        // The keyword must be the first history item of type CORDER.
        assertEquals("洗衣机", post("/api/v4/search/history/list", "type", "CORDER")
                .getAsJsonArray("items").get(0).getAsJsonObject().get("keyword").getAsString());
    }
}
