/*
 * Checks the buyer's own bargains list. After starting a bargain on activity 701 and opening the
 * app's 我的 tab, the 我的砍价 entry lists the goods at the price cut so far, ¥359.00. Its row opens
 * cut_goods_detail, which shows how many more helpers are still needed.
 */
package com.valratia.user.ui.cut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;

import com.dingapp.andriod.z20.R;
import com.valratia.ShopTestCase;
import com.valratia.core.app.StubActivity;

import org.junit.Test;

import java.util.List;

public class MineCutFragmentTest extends ShopTestCase {

    /** 我的 → 我的砍价: the bargain the buyer started, at the price cut so far; a row opens it. */
    @Test
    public void myBargainsShowTheBargainStartedAndOpenIt() throws Exception {
        signIn(BUYER, BUYER_PASSWORD, "personal");
        post("/api/v4/bargain/customer/initiateBargain", "activityId", "701");
        grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        StubActivity main = startApp();
        tap(main, "我的");
        // settle lets the 我的 tab finish loading before its entry is clicked.
        settle();

        click(main, R.id.ll_my_cut);

        StubActivity mine = (StubActivity) followStarted(main);
        assertEquals("mine_cut", mine.getPageName());
        assertTrue(texts(mine).toString(), texts(mine).containsAll(List.of("我的砍价", "智能电饭煲 4L", "已砍到 ¥359.00")));

        tapInRow(mine, "智能电饭煲 4L", R.id.ll_main);

        StubActivity bargain = (StubActivity) followStarted(mine);
        assertEquals("cut_goods_detail", bargain.getPageName());
        assertTrue(texts(bargain).toString(), texts(bargain).contains("还需4人就能砍到底价"));
    }
}
