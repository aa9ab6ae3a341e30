/*
 * Opens the stock-setting page directly with a goods bean built the way the supplier's goods list
 * passes it. It types counts into the first two spec rows, saves, and reads the saved spec counts
 * back through the reserve endpoint.
 */
package com.valratia.seller.ui.brand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.widget.EditText;

import com.dingapp.andriod.z20.R;
import com.google.gson.JsonArray;
import com.valratia.AppConstants;
import com.valratia.core.app.StubActivity;
import com.valratia.seller.ShopOwnerTestCase;
import com.valratia.seller.bean.SellerBrandSupInfoBean;

import org.junit.Test;

public class SellerSupSetReserveFragmentTest extends ShopOwnerTestCase {

    @Test
    public void theStockOfEachSpecIsSaved() throws Exception {
        signInShopOwner();
        // As the supplier's goods list hands over a row.
        SellerBrandSupInfoBean goods = new SellerBrandSupInfoBean();
        // Goods 3101 and supplier 51 are the same ids the endpoint is queried with afterwards, so
        // bean, bundle and query must agree.
        goods.setGoodsId(3101L);
        goods.setGoodsName("变频挂机空调 1.5 匹（进货）");
        goods.setCnt(0L);
        goods.setMinPrice(2999.0);
        goods.setMinReservePrice(2350.0);
        Bundle bundle = new Bundle();
        bundle.putSerializable(AppConstants.KEY, goods);
        bundle.putInt("supId", 51);
        bundle.putInt("brandId", 401);
        bundle.putLong("shopId", 201L);
        StubActivity stock = openPage("sup_set_reserve", bundle);

        ((EditText) row(list(stock, R.id.rv_main), 0).findViewById(R.id.et_num)).setText("12");
        ((EditText) row(list(stock, R.id.rv_main), 1).findViewById(R.id.et_num)).setText("5");
        // The assertions expect the endpoint's spec list in row order, with 12 at index 0 and 5 at
        // index 1, and saving must finish the page.
        click(stock, R.id.tv_save);

        assertTrue(stock.isFinishing());
        JsonArray skus = post("/api/v4/brandManage/setReserve", "supId", "51", "goodsId", "3101")
                .getAsJsonObject("data").getAsJsonArray("detailSupSkuList");
        assertEquals(12, skus.get(0).getAsJsonObject().get("supSkuCnt").getAsInt());
        assertEquals(5, skus.get(1).getAsJsonObject().get("supSkuCnt").getAsInt());
    }
}
