/*
 * Robolectric tests of the offer detail page for a buyer. One test starts on a store page, taps
 * the store's promotion row and follows the started activity to the offer. The other opens the
 * offer page directly with an unknown shop and expects the retry message.
 */
package com.valratia.user.ui.promotion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.dingapp.andriod.z20.R;
import com.valratia.ShopTestCase;
import com.valratia.core.app.StubActivity;

import org.junit.Test;

import java.util.List;

public class PromotionDetailFragmentTest extends ShopTestCase {

    @Test
    public void theStoresOfferShowsItsRulesAndGoods() throws Exception {
        signIn(BUYER, BUYER_PASSWORD, "personal");
        Bundle bundle = new Bundle();
        // Shop 201 is the store whose page shows the two-item appliance offer checked below.
        bundle.putLong("shopId", 201);
        StubActivity store = openPage("door_detail", bundle);
        // settle runs before the text check so that the store's loaded content is on screen.
        settle();
        // The full text list is the failure message, so a failed run shows what the page did
        // display.
        assertTrue(texts(store).toString(), texts(store).contains("指定家电满2件享9折"));

        click(store, R.id.ll_store_promotion);

        StubActivity offer = (StubActivity) followStarted(store);
        settle();
        assertEquals("promotion_detail", offer.getPageName());
        // containsAll checks the dates, scope, rule line, discount and both goods together, in any
        // order.
        assertTrue(texts(offer).toString(), texts(offer).containsAll(List.of("2024-03-01 至 2030-12-31", "指定商品",
                "1.满2件", "9折", "静音变频空调 1.5 匹", "滚筒洗衣机 10kg")));
    }

    @Test
    public void anOfferThatFailsToLoadOffersARetry() throws Exception {
        signIn(BUYER, BUYER_PASSWORD, "personal");
        Bundle bundle = new Bundle();
        // Shop 999 matches no offer, so loading fails and the page falls back to its retry text.
        bundle.putLong("shopId", 999);

        StubActivity offer = openPage("promotion_detail", bundle);

        assertTrue(texts(offer).toString(), texts(offer).contains("网络异常，点击重试"));
    }
}
