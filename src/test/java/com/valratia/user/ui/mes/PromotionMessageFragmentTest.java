/*
 * Checks the promotion messages page in two ways. Opened from the message centre as the buyer, it
 * lists activity messages only, hides the shop-role badge, and opens a coupon message into the
 * card bag. Opened as a shop owner, it shows that badge with the shop role's unread count.
 */
package com.valratia.user.ui.mes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.dingapp.andriod.z20.R;
import com.valratia.ShopTestCase;
import com.valratia.core.app.StubActivity;

import org.junit.Test;

public class PromotionMessageFragmentTest extends ShopTestCase {

    @Test
    public void theMessageCentresPromotionsListTheBuyersActivityMessages() throws Exception {
        signIn(BUYER, BUYER_PASSWORD, "personal");
        pause();
        StubActivity centre = openPage("message_center", null);

        tapInRow(centre, "优惠活动", R.id.cl_main);

        StubActivity promotions = (StubActivity) followStarted(centre);
        settle();
        assertEquals("promotion_message", promotions.getPageName());
        assertTrue(texts(promotions).contains("满 1000 减 50 优惠券已放入卡包"));
        // The shipped-order message belongs to the order kind, so it must not appear among
        // promotions.
        assertFalse(texts(promotions).contains("您的订单已发货"));
        // The longer settle runs before both badge checks, so the frame's visibility is read only
        // after the page has had that time.
        settle(600);
        assertEquals(View.GONE, promotions.findViewById(R.id.fl_message_center).getVisibility());

        // A coupon message opens the card bag page rather than a message detail.
        tapInRow(promotions, "家电节优惠券", R.id.ll_main);

        StubActivity bag = (StubActivity) followStarted(promotions);
        assertEquals("card_bag", bag.getPageName());
    }

    /** The badge counts the unread messages of the shop role, which the page offers to switch to. */
    @Test
    public void theBadgeCountsTheShopRolesUnreadMessages() throws Exception {
        signIn(SHOP_OWNER, SHOP_OWNER_PASSWORD, "personal");
        StubActivity promotions = openPage("promotion_message", null);
        settle(600);

        assertEquals(View.VISIBLE, promotions.findViewById(R.id.fl_message_center).getVisibility());
        // The count shown is the shop role's unread messages, 4.
        assertEquals("4", ((TextView) promotions.findViewById(R.id.tv_message_count)).getText().toString());
    }
}
