package com.valratia.seller.ui.inventory;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import com.dingapp.andriod.z20.R;
import com.google.gson.JsonObject;
import com.valratia.core.app.StubActivity;
import com.valratia.seller.ShopOwnerTestCase;
import com.valratia.seller.bean.CreateInventoryOrderBean;

import org.junit.Test;

public class CreateInventoryOrderSecondFragmentTest extends ShopOwnerTestCase {

    private StubActivity newStockTake() {
        CreateInventoryOrderBean order = new CreateInventoryOrderBean();
        order.setTitle("12 月盘点");
        order.setDate("2026-12-31");
        order.setRemark("门店仓");
        Bundle bundle = new Bundle();
        bundle.putSerializable("createInventoryOrderBean", order);
        return openPage("seller_create_inventory_order_second", bundle);
    }

    @Test
    public void pickedGoodsAreSavedAsAStockTakeInProgress() throws Exception {
        signInShopOwner();
        StubActivity page = newStockTake();

        tapOwn(page, R.id.tv_select);
        StubActivity select = (StubActivity) followStarted(page);
        assertEquals("inventory_select_goods", select.getPageName());
        tap(row(list(select.getWindow().getDecorView(), R.id.rv_goods), 0), R.id.iv_goods_select);
        tapOwn(select, R.id.tv_confirm);
        tapOwn(page, R.id.tv_save);

        JsonObject take = post("/api/v4/sup/goods/shopBlitemList", "status", "UNREVIEW")
                .getAsJsonArray("items").get(0).getAsJsonObject();
        assertEquals("12 月盘点", take.get("title").getAsString());
        assertEquals("格力变频空调 KFR-35", take.getAsJsonArray("skuInfos").get(0).getAsJsonObject().get("goodsName").getAsString());
    }

    @Test
    public void aStockTakeWithoutGoodsIsNotSaved() throws Exception {
        signInShopOwner();
        StubActivity page = newStockTake();

        tapOwn(page, R.id.tv_save);

        assertEquals("请选择需要盘点的商品", lastToast());
    }
}
