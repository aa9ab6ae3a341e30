/*
 * Follows a store's see-all-goods button to the category page and checks that the page shows a
 * back button and the category tree. It then taps a category and checks that the search page it
 * starts lists only goods of that category.
 */
package com.valratia.user.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;

import com.dingapp.andriod.z20.R;
import com.valratia.ShopTestCase;
import com.valratia.core.app.StubActivity;

import org.junit.Test;

import java.util.List;

public class HomeSortFragmentTest extends ShopTestCase {

    @Test
    public void theStoresGoodsOpenAsCategoriesWithABackButton() throws Exception {
        signIn(BUYER, BUYER_PASSWORD, "personal");
        Bundle bundle = new Bundle();
        bundle.putLong("shopId", 201);
        StubActivity store = openPage("door_detail", bundle);
        settle();

        click(store, R.id.iv_see_all_goods);

        StubActivity categories = (StubActivity) followStarted(store);
        assertEquals("store_classification", categories.getPageName());
        // The back button must be visible when the category page is opened from a store.
        assertEquals(View.VISIBLE, categories.findViewById(R.id.iv_back).getVisibility());
        assertTrue(texts(categories).containsAll(List.of("大家电", "空调", "洗衣机")));

        tap(categories, "空调");

        StubActivity search = (StubActivity) followStarted(categories);
        assertEquals("goods_search", search.getPageName());
        assertTrue(texts(search).containsAll(List.of("静音变频空调 1.5 匹", "中央空调主机 5 匹")));
        // The washing machine belongs to another category, so its absence shows the search was
        // narrowed to 空调.
        assertFalse(texts(search).contains("滚筒洗衣机 10kg"));
    }
}
