/*
 * Checks the seller goods detail page in two ways. Adding one spec from the spec dialog must store
 * a line in the shop's purchase cart on the server and set the cart badge to 1. A failed type
 * request that answers after the page is destroyed must leave the pager without an adapter.
 */
package com.valratia.seller.ui.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.dingapp.andriod.z20.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.valratia.ShopTestCase;
import com.valratia.core.app.StubActivity;
import com.valratia.http.NetworkIdler;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class SellerHomeGoodsDetailFragmentTest extends ShopTestCase {

    @Test
    public void addingASpecToThePurchaseCartStoresItAndCountsIt() throws Exception {
        signIn(SHOP_OWNER, SHOP_OWNER_PASSWORD, "shop");
        Bundle bundle = new Bundle();
        bundle.putLong("goodsId", 3101L);
        StubActivity detail = openPage("seller_goods_detail", bundle);
        assertTrue(texts(detail).contains("华东家电供应链"));

        click(detail, R.id.tv_add_cart);
        Dialog spec = latestDialog();
        // The plus button is tapped once before confirming, and the stored line is then expected
        // to hold cnt 1.
        spec.findViewById(R.id.iv_add).performClick();
        tap(spec, R.id.tv_add_cart);

        // The cart is read back from the server rather than from the screen, so the check proves
        // the add was stored and not just drawn. The line just added is the first supplier's first
        // line.
        JsonArray sups = post("/api/v4/cart/merchant/list", "roleId", "2").getAsJsonArray("items");
        JsonObject line = sups.get(0).getAsJsonObject().getAsJsonArray("stockCartListGoods").get(0).getAsJsonObject();
        assertEquals(3101, line.get("goodsId").getAsInt());
        assertEquals(31011, line.get("supSkuId").getAsInt());
        assertEquals(1, line.get("cnt").getAsInt());
        assertEquals("1", ((TextView) detail.findViewById(R.id.tv_cart_counts)).getText().toString());
    }

    /** Leaving the detail before its failed type request answers: the late failure builds no tabs. */
    @Test
    public void aFailedTypeAnswerAfterLeavingIsDropped() throws Exception {
        signIn(SHOP_OWNER, SHOP_OWNER_PASSWORD, "shop");
        // The server answers 404 to every path under this address, so the type request fails.
        System.setProperty("shop.baseUrl", baseUrl + "/gone");
        Bundle bundle = new Bundle();
        bundle.putLong("goodsId", 3101L);
        // The goods id rides in EXTRA_BUNDLE on a hand-built intent because the controller, not
        // openPage, drives this activity's lifecycle.
        Intent intent = StubActivity.ctorJmpIntent("seller_goods_detail", null);
        intent.putExtra(StubActivity.EXTRA_BUNDLE, bundle);
        ActivityController<StubActivity> left = Robolectric.buildActivity(StubActivity.class, intent)
                .create().start().resume();
        ViewPager pager = left.get().findViewById(R.id.vp_main);
        left.pause().stop().destroy();
        NetworkIdler.idle();
        assertNull(pager.getAdapter());
    }
}
