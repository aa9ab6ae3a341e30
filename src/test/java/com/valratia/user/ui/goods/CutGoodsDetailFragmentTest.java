/*
 * Drives the bargain flow end to end. Signed in as the buyer, it opens a store page by shop id and
 * taps the bargain row to reach the bargain goods page. It then starts a bargain, checks the
 * dialog and the page that follow, and finally reads the bargain record back through the API.
 */
package com.valratia.user.ui.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.dingapp.andriod.z20.R;
import com.valratia.ShopTestCase;
import com.valratia.core.app.StubActivity;

import org.junit.Test;

public class CutGoodsDetailFragmentTest extends ShopTestCase {

    @Test
    public void startingABargainCutsThePriceAndAsksForHelpers() throws Exception {
        signIn(BUYER, BUYER_PASSWORD, "personal");
        Bundle bundle = new Bundle();
        bundle.putLong("shopId", 201);
        StubActivity store = openPage("door_detail", bundle);
        settle();
        // The store page's bargain row opens the bargain goods.
        tap(store, "智能电饭煲 4L");
        // The bargain page is the activity that the store page starts on the tap, so the test
        // follows it rather than opening it by name.
        StubActivity bargain = (StubActivity) followStarted(store);
        assertEquals("cut_goods_detail", bargain.getPageName());
        assertTrue(texts(bargain).toString(), texts(bargain).containsAll(java.util.List.of("智能电饭煲 4L", "¥399.00", "原价购买", "发起砍价")));

        click(bargain, R.id.tv_start_cut);
        settle();

        assertTrue(texts(latestDialog()).contains("成功砍掉40.00元"));
        assertTrue(texts(bargain).toString(), texts(bargain).containsAll(java.util.List.of(
                "还需4人就能砍到底价", "立即购买", "找人帮砍")));
        // The bargain is read straight from the API, so this check does not rest on what the page
        // shows.
        assertEquals(2, post("/api/v4/bargain/customer/get", "id", "701").getAsJsonObject("data")
                .get("detailType").getAsInt());
    }
}
