/*
 * Checks that a page entry with no screen behind it shows a toast and starts nothing. The online
 * loans entry of seller_member_center is used. It also checks that the same page, recreated as on
 * a screen turn, keeps its name and still reacts to that click.
 */
package com.valratia.core.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.dingapp.andriod.z20.R;
import com.valratia.ShopTestCase;
import com.valratia.http.NetworkIdler;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class StubActivityTest extends ShopTestCase {

    @Test
    public void aPageNameWithoutAScreenShowsTheUpgradeNotice() throws Exception {
        signIn(SHOP_OWNER, SHOP_OWNER_PASSWORD, "shop");
        StubActivity mine = openPage("seller_member_center", null);

        click(mine, R.id.ll_online_loans);

        assertEquals("功能正在升级,敬请期待!", lastToast());
        // A null next start proves the notice replaced navigation rather than coming with it.
        assertNull(shadowOf(mine).getNextStartedActivity());
    }

    @Test
    public void aPageTurnedWithTheScreenStillWorks() throws Exception {
        signIn(SHOP_OWNER, SHOP_OWNER_PASSWORD, "shop");
        ActivityController<StubActivity> controller = Robolectric.buildActivity(StubActivity.class,
                StubActivity.ctorJmpIntent("seller_member_center", null)).setup();
        NetworkIdler.idle();

        // Turning the phone makes the activity anew, and the system restores its page.
        controller.recreate();
        NetworkIdler.idle();

        // After recreate, controller.get() returns the new activity, not the one built at setup.
        StubActivity mine = controller.get();
        assertEquals("seller_member_center", mine.getPageName());
        // The click still works, which shows the restored page set up its listeners again.
        click(mine, R.id.ll_online_loans);
        assertEquals("功能正在升级,敬请期待!", lastToast());
    }
}
