/*
 * Exercises supplier 51's goods page in browse mode (isSearch false). One test follows a row's
 * cart icon through the SKU dialog to the server's cart and back to the page's counter. The other
 * opens the brand panel, then a fresh page for the category panel, and checks which goods remain
 * after each pick.
 */
package com.valratia.sup.ui.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.z20.R;
import com.google.gson.JsonObject;
import com.valratia.ShopTestCase;
import com.valratia.core.app.StubActivity;

import org.junit.Test;

public class SupShopGoodsSearchNewFragmentTest extends ShopTestCase {

    /** The cart icon of a supplier's goods opens its SKU dialog; the chosen SKU goes into the purchase cart. */
    @Test
    public void cartIconAddsTheChosenSkuToThePurchaseCart() throws Exception {
        signIn(SHOP_OWNER, SHOP_OWNER_PASSWORD, "shop");
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSearch", false);
        bundle.putLong("supId", 51L);
        StubActivity goods = openPage("sup_shop_goods_search", bundle);

        tapInRow(goods, "变频挂机空调 1.5 匹（进货）", R.id.iv_join_cart);
        Dialog spec = latestDialog();
        // The plus button is pressed once before adding, and the cart line read below must then
        // carry cnt 1.
        spec.findViewById(R.id.iv_add).performClick();
        tap(spec, R.id.tv_add_cart);

        // The first goods line of the first cart item is read, so this identifies the new line
        // only when the cart held nothing else. It must carry goods 3101 and SKU 31011.
        JsonObject line = post("/api/v4/cart/merchant/list", "roleId", "2").getAsJsonArray("items").get(0)
                .getAsJsonObject().getAsJsonArray("stockCartListGoods").get(0).getAsJsonObject();
        assertEquals(3101, line.get("goodsId").getAsInt());
        assertEquals(31011, line.get("supSkuId").getAsInt());
        assertEquals(1, line.get("cnt").getAsInt());
        assertEquals("1", ((TextView) goods.findViewById(R.id.tv_cart_counts)).getText().toString());
    }

    /** The brand and category panels list the supplier's own; picking one narrows the goods. */
    @Test
    public void pickingABrandOrACategoryNarrowsTheGoods() throws Exception {
        signIn(SHOP_OWNER, SHOP_OWNER_PASSWORD, "shop");
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSearch", false);
        bundle.putLong("supId", 51L);
        StubActivity goods = openPage("sup_shop_goods_search", bundle);
        tap(goods, R.id.ll_goods_brand);
        // The brand panel's list holds a nested list in its first row. That inner list must have
        // exactly two brands, and its second row is tapped by name.
        RecyclerView hotBrands = list(row(list(goods, R.id.rv_brand), 0), R.id.rv_brand);
        assertEquals(2, hotBrands.getAdapter().getItemCount());
        tap(row(hotBrands, 1), "禾田");
        assertTrue(texts(goods).contains("智能电饭煲 4L（进货）"));
        assertFalse(texts(goods).contains("变频挂机空调 1.5 匹（进货）"));

        // A new page is opened so the category pick starts without the brand chosen above.
        goods = openPage("sup_shop_goods_search", bundle);
        tap(goods, R.id.ll_goods_category);
        tap(row(list(goods, R.id.rv_category_right), 0), "空调");
        assertTrue(texts(goods).contains("变频挂机空调 1.5 匹（进货）"));
        assertFalse(texts(goods).contains("智能电饭煲 4L（进货）"));
    }
}
