/*
 * Tests the goods detail page of a host goods that carries an accessory tab. The pager's second
 * page holds a HostGoodsDetailFragment, found as a child of the current page. That fragment's own
 * views add the accessory to the cart, show the cart badge and open the coupon row. Each test
 * switches the pager, settles, and then acts on that child's view. One test denies the location
 * prompt to cover the path with no permission.
 */
package com.valratia.user.ui.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.dingapp.andriod.z20.R;
import com.google.gson.JsonObject;
import com.valratia.AppConstants;
import com.valratia.ShopTestCase;
import com.valratia.core.app.StubActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class HostGoodsDetailFragmentTest extends ShopTestCase {

    @Test
    public void theAccessoryTabOfAHostGoodsAddsTheAccessoryToTheCart() throws Exception {
        signIn(BUYER, BUYER_PASSWORD, "personal");
        grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        Bundle bundle = new Bundle();
        bundle.putLong("goodsId", 305);
        bundle.putLong("shopId", 201);
        pause();
        StubActivity detail = openPage("goods_detail", bundle);
        // Both tab titles must be present before the pager is moved to the accessory page at index
        // 1.
        assertTrue(texts(detail).containsAll(java.util.List.of("详情", "配件")));

        ((ViewPager) detail.findViewById(R.id.vp_main)).setCurrentItem(1);
        settle();
        // The accessory views belong to the child fragment, so the clicks and reads below go
        // through its view instead of the activity.
        View accessory = child(page(detail), HostGoodsDetailFragment.class).getView();
        assertTrue(textsIn(accessory).toString(), textsIn(accessory).contains("中央空调温控面板"));

        accessory.findViewById(R.id.tv_add_cart).performClick();
        Dialog spec = latestDialog();
        tap(spec, "白色");
        tap(spec, R.id.tv_confirm);

        JsonObject line = post(AppConstants.HOME_CART_LISTNEW).getAsJsonArray("items").get(0).getAsJsonObject()
                .getAsJsonArray("cartListGoods").get(0).getAsJsonObject();
        // The cart line must be the accessory, goods 306 with SKU 3061, not the host goods 305
        // whose page is open.
        assertEquals(306, line.get("goodsId").getAsLong());
        assertEquals(3061, line.get("shopSkuId").getAsLong());
        // The badge on the accessory tab follows the add at once and shows one line.
        assertEquals("1", textsIn(accessory.findViewById(R.id.tv_cart_counts)).get(0));
    }

    /** Without the location permission the coupon row asks for the coupons at once and frees the page. */
    @Test
    public void theCouponRowWithoutLocationLeavesNoWaitDialog() throws Exception {
        signIn(BUYER, BUYER_PASSWORD, "personal");
        Bundle bundle = new Bundle();
        bundle.putLong("goodsId", 305);
        bundle.putLong("shopId", 201);
        pause();
        StubActivity detail = openPage("goods_detail", bundle);
        // Answering the permission prompt with 拒绝 keeps location denied for the rest of the test.
        tap(latestDialog(), "拒绝");

        ((ViewPager) detail.findViewById(R.id.vp_main)).setCurrentItem(1);
        settle();
        View accessory = child(page(detail), HostGoodsDetailFragment.class).getView();
        pause();
        tap(accessory, R.id.ll_select_coupon);
        settle();

        // Every dialog shown during the test is checked, so a wait dialog left open by any earlier
        // step would fail it too.
        assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(Dialog::isShowing));
    }

    /** The cart badge of a host goods counts the lines already in the buyer's cart. */
    @Test
    public void theCartBadgeCountsTheStoredCart() throws Exception {
        signIn(BUYER, BUYER_PASSWORD, "personal");
        grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        // The accessory is put in the cart through the API before the page opens, so the badge can
        // only come from the stored cart and not from a tap.
        post(AppConstants.cart_add, "goodsId", "306", "shopSkuId", "3061", "cnt", "1");
        Bundle bundle = new Bundle();
        bundle.putLong("goodsId", 305);
        bundle.putLong("shopId", 201);
        pause();
        StubActivity detail = openPage("goods_detail", bundle);

        ((ViewPager) detail.findViewById(R.id.vp_main)).setCurrentItem(1);
        settle();
        View accessory = child(page(detail), HostGoodsDetailFragment.class).getView();
        assertEquals("1", textsIn(accessory.findViewById(R.id.tv_cart_counts)).get(0));
    }
}
