/*
 * Checks the shop's goods library: goods reserved through the API are listed, and the sold-out
 * filter leaves only the goods with no stock.
 */
package com.valratia.seller.ui.goods;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dingapp.andriod.z20.R;
import com.valratia.core.app.StubActivity;
import com.valratia.seller.ShopOwnerTestCase;

import org.junit.Test;

public class SellerGoodsLibFragmentTest extends ShopOwnerTestCase {

    @Test
    public void theShelfListsTheShopsGoodsAndFiltersThoseSoldOut() throws Exception {
        signInShopOwner();
        // Reserves 8 of goods 3101 (the air conditioner) and 0 of goods 3103 (the earphones), so
        // only the earphones count as sold out.
        postJson("/api/v5/brandManage/batchSaveReserve", "{\"goodsIds\":[3101],\"cnt\":8,\"supId\":51,\"brandId\":401}");
        postJson("/api/v5/brandManage/batchSaveReserve", "{\"goodsIds\":[3103],\"cnt\":0,\"supId\":52,\"brandId\":403}");
        StubActivity library = openPage("sup_goods_lib", null);
        assertTrue(texts(library).toString(), texts(library).contains("变频挂机空调 1.5 匹（进货）"));
        assertTrue(texts(library).contains("蓝牙降噪耳机（进货）"));

        // After this filter only the zero-stock goods may stay listed.
        click(library, R.id.tv_sold_out);

        assertTrue(texts(library).contains("蓝牙降噪耳机（进货）"));
        assertFalse(texts(library).contains("变频挂机空调 1.5 匹（进货）"));
    }
}
