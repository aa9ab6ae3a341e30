/*
 * Exercises the seller card bag page while signed in as the shop owner. The tests cover the tab
 * counts, the coupon and red-packet lists, each detail's confirm button leading to the supplier
 * store, and the used-coupon record. A last test checks a page torn down before its counts answer.
 * Every test starts from the page opened in openCardBag, and each later screen is reached by
 * following the activity the previous one started.
 */
package com.valratia.seller.ui.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.dingapp.andriod.z20.R;
import com.valratia.ShopTestCase;
import com.valratia.core.app.StubActivity;
import com.valratia.http.NetworkIdler;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.List;

public class SellerCardBagFragmentTest extends ShopTestCase {

    private StubActivity bag;

    @Before
    public void openCardBag() throws Exception {
        signIn(SHOP_OWNER, SHOP_OWNER_PASSWORD, "shop");
        bag = openPage("seller_card_bag", null);
    }

    /** Card bag: usable counts on the tabs, the usable coupons, and a coupon's detail → its supplier. */
    @Test
    public void usableCouponsAndDetailLeadToSupplier() throws Exception {
        // The tab titles carry the usable counts, one red packet and one coupon. The failure
        // message prints every text, so a mismatch shows what was on screen.
        assertTrue(texts(bag).toString(), texts(bag).containsAll(Arrays.asList("红包1个", "优惠券1个")));
        Fragment coupons = child(page(bag), SellerCardCouponFragment.class);
        List<String> shown = textsIn(coupons.getView());
        assertTrue(shown.toString(), shown.contains("进货满1000减50"));
        // The coupon tab lists only usable coupons. The used one belongs to the record screen and
        // the red packet to its own tab.
        assertFalse(shown.contains("进货满500减20"));
        assertFalse(shown.contains("进货红包"));

        tapInRow(coupons.getView(), "进货满1000减50", R.id.ll_root);
        StubActivity detail = (StubActivity) followStarted(bag);
        assertTrue(texts(detail).toString(), texts(detail).containsAll(Arrays.asList("进货满1000减50", "（满1000元使用）", "立即使用")));

        click(detail, R.id.tv_confirm);
        StubActivity store = (StubActivity) followStarted(detail);
        assertEquals("sup_store_detail", store.getPageName());
        // The coupon and the red packet both lead to supplier 51, passed on as the store page's
        // supId argument.
        assertEquals(51L, store.getFragment().getArguments().getLong("supId"));
    }

    /** The red packets tab: a red packet's detail → its supplier's store. */
    @Test
    public void redPacketDetailLeadsToSupplier() throws Exception {
        Fragment packets = child(page(bag), SellerCardRedPacketFragment.class);
        assertTrue(textsIn(packets.getView()).contains("进货红包"));

        tapInRow(packets.getView(), "进货红包", R.id.ll_root);
        StubActivity detail = (StubActivity) followStarted(bag);
        assertEquals("seller_red_packet_detail", detail.getPageName());
        assertTrue(texts(detail).toString(), texts(detail).containsAll(Arrays.asList("进货红包", "（无门槛使用）", "立即使用")));

        click(detail, R.id.tv_confirm);
        StubActivity store = (StubActivity) followStarted(detail);
        assertEquals("sup_store_detail", store.getPageName());
        assertEquals(51L, store.getFragment().getArguments().getLong("supId"));
    }

    /** The coupon record shows the used coupons. */
    @Test
    public void recordShowsUsedCoupons() throws Exception {
        click(bag, R.id.tv_record);
        StubActivity record = (StubActivity) followStarted(bag);
        List<String> used = textsIn(child(page(record), SellerCouponUsedFragment.class).getView());
        assertTrue(used.toString(), used.contains("进货满500减20"));
        // This mirrors the card bag check: the record lists the used coupon and not the usable
        // one.
        assertFalse(used.contains("进货满1000减50"));
    }

    /** Leaving the card bag before the counts answer: the late answer builds no tabs. */
    @Test
    public void countsAnsweringAfterLeavingAreDropped() throws Exception {
        // The page is built by hand so that its lifecycle can be stepped through and it can be
        // destroyed before the counts answer arrives.
        ActivityController<StubActivity> left = Robolectric.buildActivity(StubActivity.class,
                StubActivity.ctorJmpIntent("seller_card_bag", null)).create().start().resume();
        // The pager is kept from before destroy. After NetworkIdler.idle lets the held answer
        // land, a null adapter shows that no tabs were built on the dead page.
        ViewPager pager = left.get().findViewById(R.id.vp_card);
        left.pause().stop().destroy();
        NetworkIdler.idle();
        assertNull(pager.getAdapter());
    }
}
