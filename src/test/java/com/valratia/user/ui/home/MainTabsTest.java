/*
 * Starts the app once per test as the buyer with location granted. Tabs are reached through
 * showTab. Each test then reads the tab's texts and, where the tab has rows, taps one and follows
 * the page it starts.
 */
package com.valratia.user.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.widget.ListView;

import com.dingapp.andriod.z20.R;
import com.valratia.ShopTestCase;
import com.valratia.core.app.StubActivity;
import com.valratia.http.NetworkIdler;

import org.junit.Before;
import org.junit.Test;

import java.util.List;

/** The buyer's main screen: each tab loads its page's data, and its rows open what they show. */
public class MainTabsTest extends ShopTestCase {
    /**
     * Set by startAsBuyer before every test; all tabs are switched on this one activity.
     */
    private StubActivity main;

    @Before
    public void startAsBuyer() throws Exception {
        signIn(BUYER, BUYER_PASSWORD, "personal");
        grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        main = startApp();
    }

    /**
     * Taps a tab by its label text and settles, so every test reaches its tab the same way before
     * asserting; a renamed label breaks them all.
     */
    private void showTab(String name) {
        tap(main, name);
        settle();
    }

    @Test
    public void theCategoryTabShowsTheTreeOfTheChosenCategory() {
        showTab("分类");
        assertTrue(texts(main).containsAll(List.of("大家电", "数码", "厨房电器", "空调", "洗衣机")));

        ListView left = main.findViewById(R.id.lv_category);
        // Clicks the second left-hand category, at position 1, through the ListView itself, so the
        // list's item-click handling runs as it would for a user.
        left.performItemClick(left.getChildAt(1), 1, left.getItemIdAtPosition(1));
        // NetworkIdler.idle() lets pending network work for the new category finish before the
        // right-hand texts are checked.
        NetworkIdler.idle();

        assertTrue(texts(main).contains("耳机"));
        // The first category's 洗衣机 must be gone, which shows the right side was replaced rather
        // than added to.
        assertTrue(!texts(main).contains("洗衣机"));
    }

    @Test
    public void theStoreTabListsNearbyStoresAndOpensOne() {
        showTab("门店");
        // Without a fix the page asks from its default point, some 170 km away: the nearer shop first.
        List<String> shown = texts(main);
        assertTrue(shown.toString(), shown.containsAll(List.of("城东家电店", "城东路 18 号", "175.49km", "169.37km")));
        // A smaller index means listed first. The page lists nearer shops first, so the store
        // tapped below must sit above the one whose address is checked.
        assertTrue(shown.indexOf("城西数码店") < shown.indexOf("城东家电店"));

        tapInRow(main, "城西数码店", R.id.cl_main);

        StubActivity store = (StubActivity) followStarted(main);
        settle();
        assertEquals("door_detail", store.getPageName());
        assertTrue(texts(store).contains("城西数码店"));
    }

    @Test
    public void theFindTabListsArticlesAndOpensOne() {
        showTab("发现");
        assertTrue(texts(main).containsAll(List.of("选购指南", "使用技巧", "空调怎么选")));

        tapInRow(main, "空调怎么选", R.id.ll_main);

        StubActivity article = (StubActivity) followStarted(main);
        assertEquals("find_detail_article", article.getPageName());
        assertTrue(texts(article).contains("空调怎么选"));
    }

    @Test
    public void theMineTabShowsTheMembersAccount() {
        showTab("我的");
        // The account tab must show the member's nickname, points and balance as stored for the
        // buyer.
        assertTrue(texts(main).containsAll(List.of("小林", "积分：120", "余额：¥88.00")));
    }
}
