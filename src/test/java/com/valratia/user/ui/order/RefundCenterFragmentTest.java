/*
 * Robolectric tests of the buyer's refund list page, run through ShopTestCase helpers after a
 * buyer sign-in. The first test finds the in-progress child fragment, checks its list row and
 * clicks it to reach the refund detail page. The second test tears the page down before any
 * network reply, then lets pending network work run.
 */
package com.valratia.user.ui.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.dingapp.andriod.z20.R;
import com.valratia.ShopTestCase;
import com.valratia.core.app.StubActivity;
import com.valratia.http.NetworkIdler;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class RefundCenterFragmentTest extends ShopTestCase {

    @Test
    public void aRefundInProgressOpensItsDetail() throws Exception {
        signIn(BUYER, BUYER_PASSWORD, "personal");
        StubActivity refunds = openPage("order_refund_list", null);
        // The in-progress tab title carries its count in brackets, so this test expects exactly
        // one refund under review.
        assertTrue(texts(refunds).contains("退款中(1)"));
        RefundingListFragment inProgress = child(page(refunds), RefundingListFragment.class);
        ListView list = inProgress.getView().findViewById(R.id.lv_main);
        assertTrue(textsIn(list).contains("城东家电店  ¥399.00  退款审核中"));

        // Position 0 is the single in-progress row checked above, so the started page should show
        // that same refund.
        list.performItemClick(list.getChildAt(0), 0, 0);
        StubActivity detail = (StubActivity) followStarted(refunds);

        assertEquals("order_refund_detail", detail.getPageName());
        assertTrue(texts(detail).contains("退款审核中"));
        assertTrue(texts(detail).contains("智能电饭煲 4L"));
    }

    @Test
    public void leavingBeforeTheCountsArriveDoesNotCrash() throws Exception {
        signIn(BUYER, BUYER_PASSWORD, "personal");
        ActivityController<StubActivity> refunds = Robolectric.buildActivity(StubActivity.class,
                StubActivity.ctorJmpIntent("order_refund_list", null)).create().start().resume();

        // The user goes back at once, before the refund counts come back.
        refunds.pause().stop().destroy();
        // Network replies are let through only after destroy, so any callback for the refund
        // counts lands on a finished page.
        NetworkIdler.idle();

        // Reaching this line without an exception from the idle call is the real check; the
        // assertion only confirms the page did end.
        assertTrue(refunds.get().isDestroyed());
    }
}
