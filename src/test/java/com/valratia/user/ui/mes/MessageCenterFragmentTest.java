/*
 * Opens the message centre as the buyer and checks that each message kind shows its latest message
 * and an unread count. It then taps the service kind and checks that the service notices list
 * holds its own message but not an order one. A second test opens the order notices page directly.
 */
package com.valratia.user.ui.mes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dingapp.andriod.z20.R;
import com.valratia.ShopTestCase;
import com.valratia.core.app.StubActivity;

import org.junit.Test;

import java.util.List;

public class MessageCenterFragmentTest extends ShopTestCase {

    @Test
    public void theMessageCentreOpensTheServiceNoticesOfTheBuyer() throws Exception {
        signIn(BUYER, BUYER_PASSWORD, "personal");
        pause();
        StubActivity centre = openPage("message_center", null);
        // Each kind shows its latest message and how many are unread.
        assertTrue(texts(centre).toString(), texts(centre).containsAll(List.of("订单提醒", "服务通知", "优惠活动",
                "欢迎来到商城", "您的订单已发货", "满 1000 减 50 优惠券已放入卡包", "1")));

        tapInRow(centre, "服务通知", R.id.cl_main);

        StubActivity notices = (StubActivity) followStarted(centre);
        settle();
        assertEquals("service_message", notices.getPageName());
        assertTrue(texts(notices).contains("欢迎来到商城"));
        // The shipped-order message is an order reminder, so its absence shows the notices are
        // filtered by kind.
        assertFalse(texts(notices).contains("您的订单已发货"));
    }

    @Test
    public void theOrderNoticesListTheBuyersOrderMessages() throws Exception {
        signIn(BUYER, BUYER_PASSWORD, "personal");
        StubActivity notices = openPage("order_message", null);
        settle();
        // Opened directly rather than from the centre, the order notices page loads its own list
        // once settled.
        assertTrue(texts(notices).contains("您的订单已发货"));
    }
}
