/*
 * Tests the main navigation page in three ways. A push intent given to LauncherActivity must lead
 * to exactly one article page and leave no stored push info. The shop owner's message tab must
 * show an unread count that the test works out from the message list API. After the activity is
 * recreated, exactly one tab fragment must still be shown.
 */
package com.valratia.core.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonElement;
import com.valratia.AppConstants;
import com.valratia.http.NetworkIdler;
import com.valratia.seller.ShopOwnerTestCase;
import com.valratia.seller.ui.home.HomeSaleXinFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The main screen: a push that started the app, the tabs' badges, tabs without a screen. */
public class NavigationFragmentTest extends ShopOwnerTestCase {

    @Test
    public void aPushThatStartedTheAppIsOpenedOnceByTheBuyersHome() throws Exception {
        signIn(BUYER, BUYER_PASSWORD, "personal");
        // The push library starts the app with the notification's extras.
        Intent tap = new Intent(RuntimeEnvironment.getApplication(), LauncherActivity.class)
                .putExtra("KILL", true).putExtra("message", "personal").putExtra("msgType", "system")
                .putExtra("turnType", "article").putExtra("articleId", "502").putExtra("status", "1");
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class, tap).setup().get();
        // The launcher starts the main page, and the main page, not the launcher, starts the
        // article, so each start is followed from the activity that made it.
        StubActivity main = (StubActivity) followStarted(launcher);

        StubActivity article = (StubActivity) followStarted(main);
        assertEquals("find_detail_article", article.getPageName());
        assertTrue(texts(article).contains("洗衣机保养"));
        // With the push info cleared, the push is not opened a second time, and the next check
        // confirms that nothing more was started.
        assertNull(AppContext.getInstance().getPushInfoBean());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void theShopOwnersMessageTabShowsTheUnreadCount() throws Exception {
        signInShopOwner();
        StubActivity main = startApp();
        // The sales page asks for the count half a second after it loads.
        settle(600);

        int unread = 0;
        // A pageSize of 100 asks for all of the shop's messages in one page, and each item whose
        // read flag is false adds one.
        for (JsonElement message : post(AppConstants.url_msg_list, "msgPushRole", "shop", "pageSize", "100")
                .getAsJsonArray("items")) {
            unread += message.getAsJsonObject().get("read").getAsBoolean() ? 0 : 1;
        }
        // A count above zero makes the badge check meaningful, and a count below 10 keeps it a
        // single digit.
        assertTrue(unread > 0 && unread < 10);
        // The tab is the parent of the view labelled 消息. Its texts must include the count, and the
        // failure message lists them.
        View tab = (View) text(main, "消息").getParent();
        assertTrue(textsIn(tab).toString(), textsIn(tab).contains(String.valueOf(unread)));
    }

    @Test
    public void theMainScreenTurnedWithThePhoneKeepsTheTabShown() throws Exception {
        signInShopOwner();
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // The launcher's start intent is built into a controller by hand so that the same activity
        // can be recreated later.
        ActivityController<StubActivity> controller = Robolectric.buildActivity(StubActivity.class,
                shadowOf(launcher).getNextStartedActivity()).setup();
        NetworkIdler.idle();
        tap(controller.get(), "消息");

        // Turning the phone makes the activity anew, and the system restores the tabs' pages.
        controller.recreate();
        NetworkIdler.idle();

        int shown = 0;
        // After recreate, the fragments come from the new activity's page. Counting the ones that
        // are not hidden catches both no tab shown and several overlapping.
        for (Fragment tab : page(controller.get()).getChildFragmentManager().getFragments()) {
            shown += tab.isHidden() ? 0 : 1;
        }
        assertEquals(1, shown);
    }
}
