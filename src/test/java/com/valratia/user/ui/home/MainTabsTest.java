package com.valratia.user.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.widget.ListView;

import com.dingapp.andriod.z20.R;
import com.valratia.ShopTestCase;
import com.valratia.core.app.LauncherActivity;
import com.valratia.core.app.StubActivity;
import com.valratia.http.NetworkIdler;
import com.valratia.user.Screen;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The buyer's main screen: each tab loads its page's data, and its rows open what they show. */
public class MainTabsTest extends ShopTestCase {
    private StubActivity main;

    @Before
    public void startAsBuyer() throws Exception {
        signIn(BUYER, BUYER_PASSWORD, "personal");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        main = (StubActivity) followStarted(launcher);
    }

    private void showTab(String name) {
        Screen.tap(main, name);
        Screen.settle();
    }

    @Test
    public void theCategoryTabShowsTheTreeOfTheChosenCategory() {
        showTab("分类");
        assertTrue(texts(main).containsAll(List.of("大家电", "数码", "厨房电器", "空调", "洗衣机")));

        ListView left = main.findViewById(R.id.lv_category);
        left.performItemClick(left.getChildAt(1), 1, left.getItemIdAtPosition(1));
        NetworkIdler.idle();

        assertTrue(texts(main).contains("耳机"));
        assertTrue(!texts(main).contains("洗衣机"));
    }

    @Test
    public void theStoreTabListsNearbyStoresAndOpensOne() {
        showTab("门店");
        assertTrue(texts(main).containsAll(List.of("城东家电店", "城东路 18 号", "1.2km", "城西数码店")));

        Screen.tapInRow(main, "城西数码店", R.id.cl_main);

        StubActivity store = (StubActivity) followStarted(main);
        Screen.settle();
        assertEquals("door_detail", store.getPageName());
        assertTrue(texts(store).contains("城西数码店"));
    }

    @Test
    public void theFindTabListsArticlesAndOpensOne() {
        showTab("发现");
        assertTrue(texts(main).containsAll(List.of("选购指南", "使用技巧", "空调怎么选")));

        Screen.tapInRow(main, "空调怎么选", R.id.ll_main);

        StubActivity article = (StubActivity) followStarted(main);
        assertEquals("find_detail_article", article.getPageName());
        assertTrue(texts(article).contains("空调怎么选"));
    }

    @Test
    public void theMineTabShowsTheMembersAccount() {
        showTab("我的");
        assertTrue(texts(main).containsAll(List.of("小林", "积分：120", "余额：¥88.00")));
    }
}
