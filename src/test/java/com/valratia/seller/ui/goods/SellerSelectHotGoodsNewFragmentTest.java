/*
 * Walks from the goods library's recommend entry to the hot goods picker, picks one goods, and
 * checks that the ordering page receives just that goods in its data bundle.
 */
package com.valratia.seller.ui.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dingapp.andriod.z20.R;
import com.valratia.core.app.StubActivity;
import com.valratia.seller.ShopOwnerTestCase;
import com.valratia.seller.bean.SellerShopWareTotalBean;

import org.junit.Test;

public class SellerSelectHotGoodsNewFragmentTest extends ShopOwnerTestCase {

    @Test
    public void aGoodsOnSaleIsPickedAsHotAndGoesOnToTheOrdering() throws Exception {
        signInShopOwner();
        // Puts goods 3101 and 3103 on sale with 6 each, so the picker has two rows.
        postJson("/api/v5/brandManage/batchSaveReserve", "{\"goodsIds\":[3101,3103],\"cnt\":6}");
        StubActivity library = openPage("sup_goods_lib", null);
        click(library, R.id.tv_recommend_goods);
        StubActivity pick = (StubActivity) followStarted(library);
        assertEquals("seller_select_hot_goods", pick.getPageName());
        assertTrue(texts(pick).toString(), texts(pick).contains("蓝牙降噪耳机（进货）"));

        // Picks the second row, which the asserts below expect to be goods 3103.
        tap(row(list(pick, R.id.rv_goods), 1), R.id.iv_goods_select);
        click(pick, R.id.tv_confirm);

        StubActivity sort = (StubActivity) followStarted(pick);
        assertEquals("seller_hot_goods_sort", sort.getPageName());
        SellerShopWareTotalBean chosen = (SellerShopWareTotalBean) sort.getIntent()
                .getBundleExtra(StubActivity.EXTRA_BUNDLE).getSerializable("data");
        // A single pick must hand on exactly one item.
        assertEquals(1, chosen.getItems().size());
        assertEquals(3103L, chosen.getItems().get(0).getGoodsId().longValue());
    }
}
