/*
 * Checks what LauncherActivity starts, depending on the stored member. With no member it starts
 * two StubActivity pages, login lying over navigation. With a stored buyer session the main page
 * is navigation, whose home_page child is a HomePageFragment that shows 首页.
 */
package com.valratia.core.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.valratia.ShopTestCase;
import com.valratia.user.ui.home.HomePageFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LauncherActivityTest extends ShopTestCase {

    @Test
    public void withNoStoredMemberTheStartOpensLoginOverTheBuyersMainScreen() {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();

        // Each call takes the newest remaining start, so login, read first, was started after
        // navigation and lies over it.
        Intent top = shadowOf(launcher).getNextStartedActivity();
        assertNotNull(top);
        assertEquals(StubActivity.class.getName(), top.getComponent().getClassName());
        assertEquals("login", top.getStringExtra(StubActivity.EXTRA_PAGE_NAME));
        assertEquals("navigation", shadowOf(launcher).getNextStartedActivity()
                .getStringExtra(StubActivity.EXTRA_PAGE_NAME));
    }

    @Test
    public void aStoredBuyerSessionOpensTheBuyersMainScreen() throws Exception {
        signIn(BUYER, BUYER_PASSWORD, "personal");

        StubActivity main = startApp();
        assertEquals("navigation", main.getPageName());
        NavigationFragment navigation = (NavigationFragment) main.getFragment();
        assertTrue(navigation.getChildFragmentManager().findFragmentByTag("home_page") instanceof HomePageFragment);
        assertTrue(texts(main).contains("首页"));
    }
}
