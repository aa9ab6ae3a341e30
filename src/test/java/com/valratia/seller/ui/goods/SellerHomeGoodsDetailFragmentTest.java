/*
 * Checks that adding a goods spec from the purchase detail page puts one unit in the shop's
 * purchase cart, and that both the server and the page's cart count show it.
 */
package com.valratia.seller.ui.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.TextView;

import com.dingapp.andriod.z20.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.valratia.ShopTestCase;
import com.valratia.core.app.StubActivity;

import org.junit.Test;

public class SellerHomeGoodsDetailFragmentTest extends ShopTestCase {

    @Test
    public void addingASpecToThePurchaseCartStoresItAndCountsIt() throws Exception {
        signIn(SHOP_OWNER, SHOP_OWNER_PASSWORD, "shop");
        Bundle bundle = new Bundle();
        bundle.putLong("goodsId", 3101L);
        StubActivity detail = openPage("seller_goods_detail", bundle);
        assertTrue(texts(detail).contains("华东家电供应链"));

        click(detail, R.id.tv_add_cart);
        // The add button opens a spec dialog. Its plus button sets the count that the dialog's own
        // add button then submits, and that count is asserted below as 1.
        Dialog spec = latestDialog();
        spec.findViewById(R.id.iv_add).performClick();
        tap(spec, R.id.tv_add_cart);

        // Reads the cart back from the server. The first supplier's first line must be goods 3101
        // with spec 31011 and a count of 1.
        JsonArray sups = post("/api/v4/cart/merchant/list", "roleId", "2").getAsJsonArray("items");
        JsonObject line = sups.get(0).getAsJsonObject().getAsJsonArray("stockCartListGoods").get(0).getAsJsonObject();
        assertEquals(3101, line.get("goodsId").getAsInt());
        assertEquals(31011, line.get("supSkuId").getAsInt());
        assertEquals(1, line.get("cnt").getAsInt());
        // The detail page's own cart badge must agree with the server's count.
        assertEquals("1", ((TextView) detail.findViewById(R.id.tv_cart_counts)).getText().toString());
    }
}
