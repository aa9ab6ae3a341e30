/*
 * Drives the buyer's order centre through the real pages. Each test signs in, opens order_center
 * on one status tab, acts on a row, and then checks two things: the server's order state, read
 * through statusOf, and what the tab's child fragment now lists. openOrders must come first in
 * every test because it also does the sign-in. The logistics test leaves the app and fetches the
 * delivery page over plain HTTP with the session id appended.
 */
package com.valratia.user.ui.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.z20.R;
import com.google.gson.JsonObject;
import com.valratia.AppConstants;
import com.valratia.ShopTestCase;
import com.valratia.core.app.StubActivity;
import com.valratia.http.NetworkIdler;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * A tall 1200dp screen gives the lists room for their rows. A RecyclerView only has child views
 * for rows on screen, and these tests reach rows through getChildAt.
 */
@Config(qualifiers = "w360dp-h1200dp")
public class OrderCenterFragmentTest extends ShopTestCase {

    /** Opens order_center on a tab as the member centre's order shortcuts do. */
    private StubActivity openOrders(String orderStatus) throws Exception {
        // Signing in here means every caller starts as the buyer in the personal role, with a
        // session the later post calls reuse.
        signIn(BUYER, BUYER_PASSWORD, "personal");
        Bundle bundle = new Bundle();
        bundle.putString("orderStatus", orderStatus);
        return openPage("order_center", bundle);
    }

    private String statusOf(String orderId) throws Exception {
        // Reads the status from the server rather than from the screen, so a passing check shows
        // that the tapped action reached the backend and was not only redrawn.
        JsonObject order = post(AppConstants.order_detail_new, "orderId", orderId).getAsJsonObject("data");
        return order.get("orderStatus").getAsString();
    }

    @Test
    public void allOrdersListsEveryOrderOfTheBuyer() throws Exception {
        StubActivity activity = openOrders("all");

        List<String> shown = textsIn(child(page(activity), AllOrderFragment.class).getView());
        assertTrue(shown.contains("滚筒洗衣机 10kg"));
        assertTrue(shown.contains("智能电饭煲 4L"));
        // Either row action button is accepted, since which one a row shows depends on that
        // order's state.
        assertTrue(shown.contains("删除订单") || shown.contains("查看物流"));
    }

    @Test
    public void cancellingAnUnpaidOrderClosesIt() throws Exception {
        StubActivity activity = openOrders("unpay");
        OrderWaitPayFragment unpaid = child(page(activity), OrderWaitPayFragment.class);
        assertTrue(textsIn(unpaid.getView()).contains("¥2199.00"));

        // Row 0 of the unpaid tab is the order that statusOf later reads as id 2. Tapping the
        // first reason in the dialog is what submits the cancellation; there is no separate
        // confirm step.
        tap(row(list(unpaid.getView(), R.id.rv_main), 0), R.id.tv_cancel_order);
        RecyclerView reasons = latestDialog().findViewById(R.id.rv_main);
        tap(reasons.getChildAt(0), R.id.ll_main);

        assertEquals("closure", statusOf("2"));
        // The unpaid list must have reloaded after the cancellation for the price to disappear.
        assertFalse(textsIn(unpaid.getView()).contains("¥2199.00"));
    }

    @Test
    public void confirmingReceiptMovesTheOrderToBeReviewed() throws Exception {
        StubActivity activity = openOrders("unreceipt");
        OrderWaitReceiveFragment shipped = child(page(activity), OrderWaitReceiveFragment.class);

        tap(row(list(shipped.getView(), R.id.rv_main), 0), R.id.tv_confirm_receipt);
        tap(latestDialog(), R.id.tv_confirm);

        assertEquals("unevaluate", statusOf("3"));
        ((androidx.viewpager.widget.ViewPager) activity.findViewById(R.id.vp_main)).setCurrentItem(4);
        // Lets the newly selected tab's list request finish before its texts are read.
        NetworkIdler.idle();
        assertTrue(textsIn(child(page(activity), OrderWaitEvaluateFragment.class).getView()).contains("去评价"));
    }

    @Test
    public void aShippedOrdersLogisticsPageShowsItsDelivery() throws Exception {
        StubActivity activity = openOrders("unreceipt");
        OrderWaitReceiveFragment shipped = child(page(activity), OrderWaitReceiveFragment.class);

        tap(row(list(shipped.getView(), R.id.rv_main), 0), R.id.tv_view_logistics);

        StubActivity web = (StubActivity) followStarted(activity);
        String url = web.getFragment().getArguments().getString("turn_url");
        // The logistics address is built from the order number, not from the order id used
        // elsewhere in this class.
        assertTrue(url, url.endsWith("/logistics/index.html?orderNo=D20240303000003"));
        // The page asks the web view for the session, as it loads.
        String html = get(url + "&sessionId=" + AppConstants.member.getSessionId());
        assertTrue(html, html.contains("已发货") && html.contains("智能电饭煲 4L") && html.contains("林一"));
    }

    private static String get(String url) throws Exception {
        // Try-with-resources closes the stream even when reading fails. The body is decoded as
        // UTF-8, so the Chinese texts compare correctly.
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }
}
