/*
 * Checks the hot goods ordering page: the goods it is handed in the data bundle are saved as hot
 * in the order given. The onSale helper reads the shop's on-sale goods from the server twice, once
 * plain to build the choice and once with the hot type to see what was saved.
 */
package com.valratia.seller.ui.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.dingapp.andriod.z20.R;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.valratia.core.app.StubActivity;
import com.valratia.seller.ShopOwnerTestCase;
import com.valratia.seller.bean.SellerShopWareBean;
import com.valratia.seller.bean.SellerShopWareTotalBean;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class SellerHotGoodsSortFragmentTest extends ShopOwnerTestCase {

    @Test
    public void theChosenHotGoodsAreSavedInTheirOrder() throws Exception {
        signInShopOwner();
        // Puts goods 3101, 3102 and 3103 on sale with 6 each, so the server has three goods to
        // choose from.
        postJson("/api/v5/brandManage/batchSaveReserve", "{\"goodsIds\":[3101,3102,3103],\"cnt\":6}");
        // As the hot goods picker hands over its choice: the earphones first, then the air conditioner.
        List<SellerShopWareBean> chosen = new ArrayList<>();
        // Keeps every goods except 3102, and inserting each one at index 0 reverses their order.
        // If the list holds 3101 and then 3103, the choice becomes 3103 and then 3101.
        for (JsonObject o : onSale(false)) {
            if (o.get("goodsId").getAsLong() != 3102) {
                chosen.add(0, new Gson().fromJson(o, SellerShopWareBean.class));
            }
        }
        SellerShopWareTotalBean data = new SellerShopWareTotalBean();
        data.setItems(chosen);
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", data);
        StubActivity sort = openPage("seller_hot_goods_sort", bundle);
        assertTrue(texts(sort).toString(), texts(sort).contains("蓝牙降噪耳机（进货）"));

        // Saving shows a toast and closes the page, which both asserts below check.
        click(sort, R.id.tv_done);

        assertEquals("设置成功", lastToast());
        assertTrue(sort.isFinishing());
        List<JsonObject> hot = onSale(true);
        // With the hot type, the saved order must come back: 3103 first, then 3101.
        assertEquals(3103, hot.get(0).get("goodsId").getAsInt());
        assertEquals(3101, hot.get(1).get("goodsId").getAsInt());
    }

    private List<JsonObject> onSale(boolean hotFirst) throws Exception {
        // Passes type hot when hotFirst is set and an empty type otherwise. Either way the rows
        // come from data.shopWareList.
        JsonArray list = post("/api/v4/Purchaseon/selectRepertory", "sale", "putaway", "type", hotFirst ? "hot" : "")
                .getAsJsonObject("data").getAsJsonArray("shopWareList");
        List<JsonObject> out = new ArrayList<>();
        list.forEach(e -> out.add(e.getAsJsonObject()));
        return out;
    }
}
