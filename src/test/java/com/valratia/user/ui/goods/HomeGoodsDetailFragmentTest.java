/*
 * Opens the goods detail page of one air conditioner in a store before each test, with the buyer
 * signed in and location granted. Each test then drives the spec dialog that the add-to-cart
 * button opens. One test adds a chosen SKU and checks the cart as the server lists it. The other
 * asks for more than that SKU's stock and checks that nothing is added.
 */
package com.valratia.user.ui.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.TextView;

import com.dingapp.andriod.z20.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.valratia.AppConstants;
import com.valratia.ShopTestCase;
import com.valratia.core.app.StubActivity;

import org.junit.Before;
import org.junit.Test;

public class HomeGoodsDetailFragmentTest extends ShopTestCase {

    /**
     * Set by openAirConditioner before every test, so each test starts on a freshly opened detail
     * page.
     */
    private StubActivity detail;

    @Before
    public void openAirConditioner() throws Exception {
        signIn(BUYER, BUYER_PASSWORD, "personal");
        grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        Bundle bundle = new Bundle();
        bundle.putLong("goodsId", 301);
        bundle.putLong("shopId", 201);
        pause();
        detail = openPage("goods_detail", bundle);
    }

    @Test
    public void pickingASkuAndAddingItPutsItInTheCart() throws Exception {
        assertTrue(texts(detail).contains("静音变频空调 1.5 匹"));
        assertTrue(texts(detail).contains("城东家电店"));

        click(detail, R.id.tv_add_cart);
        Dialog spec = latestDialog();
        tap(spec, "白色 2匹");
        tap(spec, R.id.tv_confirm);

        assertEquals("加入购物车成功！", lastToast());
        JsonArray shops = post(AppConstants.HOME_CART_LISTNEW).getAsJsonArray("items");
        JsonObject line = shops.get(0).getAsJsonObject().getAsJsonArray("cartListGoods").get(0).getAsJsonObject();
        assertEquals(301, line.get("goodsId").getAsLong());
        // The tapped spec decides the line's SKU: picking 白色 2匹 must give shopSkuId 3012 with a
        // count of 1.
        assertEquals(3012, line.get("shopSkuId").getAsLong());
        assertEquals(1, line.get("cnt").getAsInt());
    }

    @Test
    public void moreThanTheSkusStockIsRefused() throws Exception {
        click(detail, R.id.tv_add_cart);
        Dialog spec = latestDialog();
        tap(spec, "白色 2匹");
        ((TextView) spec.findViewById(R.id.et_num)).setText("9");
        tap(spec, R.id.tv_confirm);

        assertEquals("商品库存不足", lastToast());
        // An empty items array shows that the refused request left the cart untouched.
        assertEquals(0, post(AppConstants.HOME_CART_LISTNEW).getAsJsonArray("items").size());
    }
}
