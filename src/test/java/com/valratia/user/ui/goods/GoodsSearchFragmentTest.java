/*
 * Covers the two search entries. The home search box finds stored goods by keyword across the
 * catalogue. A store's own search keeps to that store's goods and sorts them by price. Each test
 * signs in as the buyer, follows the page that the click starts and asserts on its texts or on
 * rows of its list.
 */
package com.valratia.user.ui.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.widget.TextView;

import com.dingapp.andriod.z20.R;
import com.valratia.ShopTestCase;
import com.valratia.core.app.StubActivity;

import org.junit.Test;

import java.util.List;

public class GoodsSearchFragmentTest extends ShopTestCase {

    @Test
    public void theHomeSearchBoxFindsTheStoredGoodsHoldingTheWords() throws Exception {
        signIn(BUYER, BUYER_PASSWORD, "personal");
        StubActivity main = startApp();

        click(main, R.id.ll_search);

        StubActivity search = (StubActivity) followStarted(main);
        assertEquals("goods_search", search.getPageName());
        // The keyword is typed into the field and the search is sent with the tv_search button, so
        // the results come from a real request.
        type(search.findViewById(R.id.et_search), "空调");
        click(search, R.id.tv_search);
        settle();
        List<String> texts = texts(search);
        assertTrue(texts.containsAll(List.of("静音变频空调 1.5 匹", "中央空调主机 5 匹", "中央空调温控面板")));
        // The washing machine holds none of the words, so its absence shows the results are
        // filtered and are not the whole catalogue.
        assertFalse(texts.contains("滚筒洗衣机 10kg"));

        tapInRow(search, "中央空调温控面板", R.id.cl_main);

        StubActivity detail = (StubActivity) followStarted(search);
        assertEquals("goods_detail", detail.getPageName());
    }

    @Test
    public void aStoresSearchListsOnlyItsGoodsInThePriceOrderChosen() throws Exception {
        signIn(BUYER, BUYER_PASSWORD, "personal");
        Bundle bundle = new Bundle();
        bundle.putLong("shopId", 201);
        StubActivity store = openPage("door_detail", bundle);
        settle();

        click(store, R.id.ll_search);

        StubActivity search = (StubActivity) followStarted(store);
        assertEquals("door_goods_search", search.getPageName());
        assertEquals("城东家电店", ((TextView) search.findViewById(R.id.tv_title)).getText().toString());
        click(search, R.id.tv_price_low);
        settle();
        // After the low-price sort, the control panel must come before the rice cooker at rows 0
        // and 1. The earphones are not this store's goods, so they must be missing from the
        // results.
        assertEquals("中央空调温控面板", goodsName(search, 0));
        assertEquals("智能电饭煲 4L", goodsName(search, 1));
        assertFalse(texts(search).contains("蓝牙降噪耳机"));
    }

    /**
     * Reads the goods-name text of the row at the given position of the rv_main list, counting
     * from 0, so that order checks compare single rows instead of all texts of the page.
     */
    private static String goodsName(StubActivity search, int position) {
        return ((TextView) row(list(search, R.id.rv_main), position).findViewById(R.id.tv_goods_name)).getText().toString();
    }
}
