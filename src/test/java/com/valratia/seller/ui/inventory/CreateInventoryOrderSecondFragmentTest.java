/*
 * Checks the goods step of a stock take. Goods picked on the selection page are saved as a take
 * awaiting review, a count lowered on the loss tab of a continued take is saved, and a take with
 * no goods is refused. newStockTake opens the step as the first step hands it on, with a title, a
 * date and a remark.
 */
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
        // The select page's list is found through its window's decor view. The first row's select
        // icon is tapped and the pick confirmed before the take is saved.
        tap(row(list(select.getWindow().getDecorView(), R.id.rv_goods), 0), R.id.iv_goods_select);
        tapOwn(select, R.id.tv_confirm);
        tapOwn(page, R.id.tv_save);

        // Saved takes are read back from the server by status UNREVIEW, and the first item must be
        // this take.
        JsonObject take = post("/api/v4/sup/goods/shopBlitemList", "status", "UNREVIEW")
                .getAsJsonArray("items").get(0).getAsJsonObject();
        assertEquals("12 月盘点", take.get("title").getAsString());
        assertEquals("格力变频空调 KFR-35", take.getAsJsonArray("skuInfos").get(0).getAsJsonObject().get("goodsName").getAsString());
    }

    /** A count lowered on the 盘亏 tab of a stock take being continued stays in the take. */
    @Test
    public void aCountLoweredOnTheLossTabOfAContinuedStockTakeIsSaved() throws Exception {
        signInShopOwner();
        // Saves a take through the API with a count of 98 for shop SKU 5021 in store 1, so the
        // page has a take to continue.
        postJson("/api/v4/sup/goods/updateShopBlitem", "{\"type\":\"save\",\"title\":\"12 月盘点\","
                + "\"blitemTime\":\"2026-12-31\",\"shopSkuList\":[{\"shopSkuId\":5021,\"storeId\":1,\"cnt\":98}]}");
        long takingId = post("/api/v4/sup/goods/shopBlitemList", "status", "UNREVIEW")
                .getAsJsonArray("items").get(0).getAsJsonObject().get("takingId").getAsLong();
        Bundle bundle = new Bundle();
        bundle.putLong("takingId", takingId);
        StubActivity detail = openPage("inventory_order_detail", bundle);
        // Continuing the take from its detail page reopens the same goods step, as the page name
        // assert checks.
        click(detail, R.id.tv_continue);
        StubActivity page = (StubActivity) followStarted(detail);
        assertEquals("seller_create_inventory_order_second", page.getPageName());

        InventoryGoodsReduceFragment loss = child(page(page), InventoryGoodsReduceFragment.class);
        // One tap on the first minus icon of the loss tab lowers 98 to 97, the count that is read
        // back below.
        tap(row(list(loss.getView(), R.id.rv_main), 0), R.id.iv_reduce);
        tapOwn(page, R.id.tv_save);

        JsonObject take = post("/api/v4/sup/goods/shopBlitemDetail", "takingId", "" + takingId).getAsJsonObject("data");
        // The count comes back as a double, so it is compared within 0.001.
        assertEquals(97.0, take.getAsJsonArray("skuInfos").get(0).getAsJsonObject().getAsJsonArray("distributions")
                .get(0).getAsJsonObject().get("takingCnt").getAsDouble(), 0.001);
    }

    @Test
    public void aStockTakeWithoutGoodsIsNotSaved() throws Exception {
        signInShopOwner();
        StubActivity page = newStockTake();

        tapOwn(page, R.id.tv_save);

        assertEquals("请选择需要盘点的商品", lastToast());
    }
}
