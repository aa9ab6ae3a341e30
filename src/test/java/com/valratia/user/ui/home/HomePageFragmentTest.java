package com.valratia.user.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.dingapp.andriod.z20.R;
import com.valratia.ShopTestCase;
import com.valratia.core.app.LauncherActivity;
import com.valratia.core.app.StubActivity;
import com.valratia.user.Screen;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

public class HomePageFragmentTest extends ShopTestCase {

    private StubActivity startAsBuyer() throws Exception {
        signIn(BUYER, BUYER_PASSWORD, "personal");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        return (StubActivity) followStarted(launcher);
    }

    @Test
    public void homeShowsCategoriesAndGoodsAndATapOpensTheGoods() throws Exception {
        StubActivity main = startAsBuyer();
        List<String> texts = texts(main);
        assertTrue(texts.containsAll(List.of("首页", "分类", "门店", "发现", "我的")));
        assertTrue(texts.containsAll(List.of("大家电", "数码", "空调怎么选", "静音变频空调 1.5 匹")));

        Screen.tapInRow(main, "静音变频空调 1.5 匹", R.id.cl_main);

        StubActivity detail = (StubActivity) followStarted(main);
        assertEquals("goods_detail", detail.getPageName());
        assertTrue(texts(detail).contains("静音变频空调 1.5 匹"));
    }
}
