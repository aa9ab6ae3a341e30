/*
 * Starts the whole app as the shop owner and switches to the 消息 tab. It checks the unread counts
 * for each kind and the latest message lines, then opens the sales kind.
 */
package com.valratia.seller.ui.mes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dingapp.andriod.z20.R;
import com.valratia.ShopTestCase;
import com.valratia.core.app.StubActivity;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

public class SellerHomeMessageFragmentTest extends ShopTestCase {

    /** The owner's 消息 tab counts the shop's unread messages by kind, and a kind opens its list. */
    @Test
    public void theMessageTabCountsUnreadMessagesAndOpensTheirList() throws Exception {
        signIn(SHOP_OWNER, SHOP_OWNER_PASSWORD, "shop");
        StubActivity main = startApp();

        // The tab is found by its label text rather than by a view id.
        tap(main, "消息");
        List<String> texts = texts(main);
        // Two sale messages unread, the service notice read; "4" unread in all is the tab's badge.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList(
                "销售单提醒", "订单 D20240301000001 已完成", "2", "服务通知", "店铺资料审核已通过", "4")));

        // tapInRow finds the row holding the kind's label and taps its cl_main, which starts the
        // sales message list.
        tapInRow(main, "销售单提醒", R.id.cl_main);
        StubActivity sales = (StubActivity) followStarted(main);
        assertEquals("seller_sale_message", sales.getPageName());
    }
}
