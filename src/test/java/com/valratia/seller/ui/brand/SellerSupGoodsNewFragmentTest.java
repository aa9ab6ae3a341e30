/*
 * Sets stock for a supplier's goods from its goods page and checks the shop's shelf through the
 * repertory endpoint. Both tests open the page with the bundle from supplier(), which the search
 * test also reuses. Each switches on count mode, selects the first row, types a count into the
 * shared field and confirms. A valid count shelves goods 3103 with that count; an oversized one is
 * refused and the shelf stays empty.
 */
package com.valratia.seller.ui.brand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.dingapp.andriod.z20.R;
import com.google.gson.JsonObject;
import com.valratia.core.app.StubActivity;
import com.valratia.seller.ShopOwnerTestCase;

import org.junit.Test;

public class SellerSupGoodsNewFragmentTest extends ShopOwnerTestCase {

    /**
     * Package-visible so other tests can open the supplier goods page with the same arguments: the
     * putaway source, shop 201, brand 403 and supplier 52.
     */
    static Bundle supplier() {
        Bundle bundle = new Bundle();
        bundle.putString("from", "putaway");
        bundle.putString("supName", "南方数码批发");
        bundle.putLong("shopId", 201L);
        bundle.putInt("brandId", 403);
        bundle.putInt("supId", 52);
        return bundle;
    }

    @Test
    public void stockSetForASuppliersGoodsPutsItOnTheShopsShelf() throws Exception {
        signInShopOwner();
        StubActivity sup = openPage("sup_goods", supplier());
        assertTrue(texts(sup).toString(), texts(sup).contains("待上架(1)"));
        View all = child(page(sup), SellerSupGoodsAllFragment.class).getView();
        assertTrue(textsIn(all).contains("蓝牙降噪耳机（进货）"));

        // The steps run in this order: count mode, then row selection, then the count, then
        // confirm.
        tap(all, R.id.ll_set_cnt);
        tap(row(list(all, R.id.rv_main), 0), R.id.iv_goods_select);
        ((EditText) all.findViewById(R.id.et_num)).setText("30");
        tap(all, R.id.tv_confirm);
        assertEquals("上架成功", lastToast());
        // The list reloads half a second after the save.
        settle(600);

        JsonObject shelf = post("/api/v4/shop/goodsRepertory", "sale", "putaway").getAsJsonArray("items")
                .get(0).getAsJsonObject();
        assertEquals(3103, shelf.get("goodsId").getAsInt());
        assertEquals(30, shelf.get("cnt").getAsInt());
        // After the reload the tab titles move from one pending item to one shelved item.
        assertTrue(texts(sup).toString(), texts(sup).contains("已上架(1)"));
    }

    @Test
    public void aStockBeyondTheNumberRangeIsRefused() throws Exception {
        signInShopOwner();
        StubActivity sup = openPage("sup_goods", supplier());
        View all = child(page(sup), SellerSupGoodsAllFragment.class).getView();

        tap(all, R.id.ll_set_cnt);
        tap(row(list(all, R.id.rv_main), 0), R.id.iv_goods_select);
        ((EditText) all.findViewById(R.id.et_num)).setText("99999999999");
        tap(all, R.id.tv_confirm);

        assertEquals("请设置库存", lastToast());
        assertEquals(0, post("/api/v4/shop/goodsRepertory", "sale", "putaway").getAsJsonArray("items").size());
    }
}
