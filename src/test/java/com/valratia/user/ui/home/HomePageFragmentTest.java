/*
 * Starts the app as the buyer with location granted. It checks that the home tab shows the bottom
 * tabs, the categories, an article and a goods. It then taps that goods' row and checks that the
 * goods detail page it starts shows the same goods.
 */
package com.valratia.user.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;

import com.dingapp.andriod.z20.R;
import com.valratia.ShopTestCase;
import com.valratia.core.app.StubActivity;

import org.junit.Test;

import java.util.List;

public class HomePageFragmentTest extends ShopTestCase {

    @Test
    public void homeShowsCategoriesAndGoodsAndATapOpensTheGoods() throws Exception {
        signIn(BUYER, BUYER_PASSWORD, "personal");
        grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        StubActivity main = startApp();
        List<String> texts = texts(main);
        assertTrue(texts.containsAll(List.of("首页", "分类", "门店", "发现", "我的")));
        assertTrue(texts.containsAll(List.of("大家电", "数码", "空调怎么选", "静音变频空调 1.5 匹")));

        // The tap lands on the row's cl_main view, and the started page is followed from the main
        // activity.
        tapInRow(main, "静音变频空调 1.5 匹", R.id.cl_main);

        StubActivity detail = (StubActivity) followStarted(main);
        assertEquals("goods_detail", detail.getPageName());
        assertTrue(texts(detail).contains("静音变频空调 1.5 匹"));
    }
}
