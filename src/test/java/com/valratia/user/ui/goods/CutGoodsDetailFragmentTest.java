package com.valratia.user.ui.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Bundle;

import com.dingapp.andriod.z20.R;
import com.valratia.ShopTestCase;
import com.valratia.core.app.StubActivity;
import com.valratia.seller.ui.PageViews;
import com.valratia.user.Screen;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class CutGoodsDetailFragmentTest extends ShopTestCase {

    /** The store page's bargain row opens the bargain goods. */
    private StubActivity openBargain() {
        Bundle bundle = new Bundle();
        bundle.putLong("shopId", 201);
        StubActivity store = openPage("door_detail", bundle);
        Screen.settle();
        Screen.tap(store, "智能电饭煲 4L");
        StubActivity bargain = (StubActivity) followStarted(store);
        assertEquals("cut_goods_detail", bargain.getPageName());
        return bargain;
    }

    @Test
    public void startingABargainCutsThePriceAndAsksForHelpers() throws Exception {
        signIn(BUYER, BUYER_PASSWORD, "personal");
        StubActivity bargain = openBargain();
        assertTrue(texts(bargain).toString(), texts(bargain).containsAll(java.util.List.of("智能电饭煲 4L", "¥399.00", "原价购买", "发起砍价")));

        click(bargain, R.id.tv_start_cut);
        Screen.settle();

        Dialog success = ShadowDialog.getLatestDialog();
        assertTrue(PageViews.viewTexts(success.getWindow().getDecorView()).contains("成功砍掉40.00元"));
        assertTrue(texts(bargain).toString(), texts(bargain).containsAll(java.util.List.of(
                "还需4人就能砍到底价", "立即购买", "找人帮砍")));
        assertEquals(2, post("/api/v4/bargain/customer/get", "id", "701").getAsJsonObject("data")
                .get("detailType").getAsInt());
    }

    @Test
    public void aSecondBargainOnTheSameGoodsIsRefused() throws Exception {
        signIn(BUYER, BUYER_PASSWORD, "personal");
        post("/api/v4/bargain/customer/initiateBargain", "activityId", "701");
        assertEquals("您已发起过该商品的砍价",
                post("/api/v4/bargain/customer/initiateBargain", "activityId", "701").get("message").getAsString());
    }
}
