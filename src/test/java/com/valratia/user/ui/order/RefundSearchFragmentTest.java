/*
 * Searches refunds by goods name from the refund list's search icon, then cancels the refund it
 * finds. A non-matching name shows the empty text; a matching one shows the row with its amount.
 * After confirming, the row vanishes here and the in-progress tab of the refund list underneath
 * has reloaded empty.
 */
package com.valratia.user.ui.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.dingapp.andriod.z20.R;
import com.valratia.ShopTestCase;
import com.valratia.core.app.StubActivity;

import org.junit.Test;

public class RefundSearchFragmentTest extends ShopTestCase {

    @Test
    public void aRefundFoundByGoodsNameCanBeCancelled() throws Exception {
        signIn(BUYER, BUYER_PASSWORD, "personal");
        StubActivity refunds = openPage("order_refund_list", null);
        assertTrue(texts(refunds).contains("退款中(1)"));

        click(refunds, R.id.iv_search);
        StubActivity search = (StubActivity) followStarted(refunds);
        assertEquals("order_refund_search", search.getPageName());
        type(search.findViewById(R.id.et_search_name), "洗衣机");
        settle(600);
        // The washing machine has no refund, so this name gives the empty-state text.
        assertTrue(texts(search).contains("暂无退款记录"));
        type(search.findViewById(R.id.et_search_name), "电饭煲");
        settle(600);
        assertTrue(texts(search).contains("智能电饭煲 4L"));
        assertTrue(texts(search).contains("退款金额 ¥399.00"));

        // The cancel button is found inside the row holding that goods name, then the confirm
        // dialog is accepted.
        tapInRow(search, "智能电饭煲 4L", R.id.tv_cancel_refund);
        tap(latestDialog(), R.id.tv_confirm);

        assertEquals("已取消退款", lastToast());
        assertFalse(texts(search).contains("智能电饭煲 4L"));
        // 退款售后 below reloads its tab of refunds in progress.
        ListView inProgress = child(page(refunds), RefundingListFragment.class).getView().findViewById(R.id.lv_main);
        // The page below has refreshed without being resumed, so the cancelled refund is already
        // gone from its list.
        assertEquals(0, inProgress.getCount());
    }
}
