/*
 * Checks the hot goods search: typing a name lists only the matching goods on sale, and a picked
 * row is passed to the hot goods ordering page in the data bundle.
 */
package com.valratia.seller.ui.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.widget.EditText;

import com.dingapp.andriod.z20.R;
import com.valratia.core.app.StubActivity;
import com.valratia.seller.ShopOwnerTestCase;
import com.valratia.seller.bean.SellerShopWareTotalBean;

import org.junit.Test;

import java.util.ArrayList;

public class SellerHotGoodsSearchFragmentTest extends ShopOwnerTestCase {

    @Test
    public void aGoodsFoundByNameIsAddedToTheHotGoodsChoice() throws Exception {
        signInShopOwner();
        // Reserves 6 each of goods 3101 and 3103, so both can be listed and the name filter has to
        // drop one of them.
        postJson("/api/v5/brandManage/batchSaveReserve", "{\"goodsIds\":[3101,3103],\"cnt\":6}");
        // As the hot goods picker opens the search with what it has chosen so far: nothing.
        SellerShopWareTotalBean chosen = new SellerShopWareTotalBean();
        chosen.setItems(new ArrayList<>());
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", chosen);
        StubActivity search = openPage("seller_hot_goods_search", bundle);

        ((EditText) search.findViewById(R.id.et_search_name)).setText("耳机");
        // The search runs from the typed text alone, with no editor action sent, so settle(2000)
        // gives it time to fire and load.
        settle(2000);
        assertTrue(texts(search).toString(), texts(search).contains("蓝牙降噪耳机（进货）"));
        assertTrue(!texts(search).contains("变频挂机空调 1.5 匹（进货）"));
        // Picks the first row, which after the filter holds the earphones.
        tap(row(list(search, R.id.rv_goods), 0), R.id.iv_goods_select);
        click(search, R.id.tv_confirm);

        StubActivity sort = (StubActivity) followStarted(search);
        assertEquals("seller_hot_goods_sort", sort.getPageName());
        // The earphones, goods 3103, must be the first item handed on to the ordering page.
        assertEquals(3103L, ((SellerShopWareTotalBean) sort.getIntent().getBundleExtra(StubActivity.EXTRA_BUNDLE)
                .getSerializable("data")).getItems().get(0).getGoodsId().longValue());
    }
}
