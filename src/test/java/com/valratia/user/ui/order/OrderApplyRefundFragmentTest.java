/*
 * Opens a paid order's detail page and starts a refund for one of its goods. It checks that the
 * refund form shows only that goods and its price, refuses to submit without a reason, and submits
 * once a reason and a note are given. The refund centre must then count the refund and list it
 * under the refunding tab.
 */
package com.valratia.user.ui.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.widget.ListView;

import com.dingapp.andriod.z20.R;
import com.valratia.ShopTestCase;
import com.valratia.core.app.StubActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

@Config(qualifiers = "w360dp-h1200dp")
public class OrderApplyRefundFragmentTest extends ShopTestCase {

    @Test
    public void aRefundOfOneGoodsOfAPaidOrderShowsInTheRefundCentre() throws Exception {
        signIn(BUYER, BUYER_PASSWORD, "personal");
        Bundle bundle = new Bundle();
        bundle.putString("orderId", "4");
        StubActivity detail = openPage("order_detail_common", bundle);

        // The refund entry is the tv_state view in the row of the goods to refund.
        tapInRow(detail, "中央空调温控面板", R.id.tv_state);
        StubActivity apply = (StubActivity) followStarted(detail);
        assertEquals("order_apply_refund", apply.getPageName());
        assertTrue(texts(apply).contains("申请退款"));
        assertTrue(texts(apply).contains("中央空调温控面板"));
        assertFalse(texts(apply).contains("智能电饭煲 4L"));
        assertTrue(texts(apply).contains("¥299.00"));

        tap(apply, R.id.tv_submit);
        // The first submit has no reason, so it must be refused with a toast and leave the page
        // open.
        assertEquals("请选择申请原因", lastToast());
        tap(apply, R.id.ll_refund_reason);
        tapInRow(latestDialog(), "不想要了", R.id.ll_main);
        type(apply.findViewById(R.id.et_refund_explain), "买重复了");
        tap(apply, R.id.tv_submit);
        assertTrue(apply.isFinishing());

        StubActivity refunds = openPage("order_refund_list", null);
        // The in-progress count shown on the tab includes the refund just submitted.
        assertTrue(texts(refunds).contains("退款中(2)"));
        ListView list = child(page(refunds), RefundingListFragment.class).getView().findViewById(R.id.lv_main);
        // Each row joins the store, the refunded amount and the refund's state into one text.
        assertTrue(textsIn(list).contains("城东家电店  ¥299.00  退款审核中"));
    }
}
