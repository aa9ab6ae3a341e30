/*
 * Covers the shop owner's limited-sale page. With type 2, the running and coming child fragments
 * must each list only their own goods. A page destroyed before its list answers must leave the
 * pager unset.
 */
package com.valratia.seller.ui.goods;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.dingapp.andriod.z20.R;
import com.valratia.core.app.StubActivity;
import com.valratia.http.NetworkIdler;
import com.valratia.seller.ShopOwnerTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class SellerLimitedSaleNewFragmentTest extends ShopOwnerTestCase {

    @Test
    public void theLimitedSalesAreSplitIntoRunningAndComing() throws Exception {
        signInShopOwner();
        Bundle bundle = new Bundle();
        bundle.putInt("type", 2);
        StubActivity sale = openPage("seller_limited_sale", bundle);

        View running = child(page(sale), SellerSaleIngFragment.class).getView();
        View coming = child(page(sale), SellerSaleSoonXinFragment.class).getView();
        assertTrue(textsIn(running).toString(), textsIn(running).contains("智能电饭煲 4L（进货）"));
        assertFalse(textsIn(running).contains("变频挂机空调 1.5 匹（进货）"));
        // The coming list is checked through its first recycler row, so that good is expected at
        // position 0.
        assertTrue(textsIn(row(list(coming, R.id.rv_main), 0)).contains("变频挂机空调 1.5 匹（进货）"));
    }

    @Test
    public void aListAnsweringAfterLeavingIsDropped() throws Exception {
        signInShopOwner();
        ActivityController<StubActivity> left = Robolectric.buildActivity(StubActivity.class,
                StubActivity.ctorJmpIntent("seller_limited_sale", null)).create().start().resume();
        ViewPager pager = left.get().findViewById(R.id.vp_main);
        // Destroying the page before NetworkIdler.idle makes the list answer land on a dead page.
        // The pager keeps a null adapter only if that answer is dropped.
        left.pause().stop().destroy();
        NetworkIdler.idle();
        assertNull(pager.getAdapter());
    }
}
