/*
 * Sends push broadcasts to the running app and checks which page each opens. A goods push needs a
 * numeric goods id. A notice push goes to its type's list or else the message centre. A withdrawal
 * push goes to the login page or the balance page depending on the session. A web push gets a full
 * http address. Every push goes through push, which waits for the app to settle before the started
 * activity is inspected.
 */
package com.valratia.user.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;

import com.valratia.ShopTestCase;
import com.valratia.core.app.LauncherActivity;
import com.valratia.core.app.StubActivity;
import com.valratia.http.NetworkIdler;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** A push that arrives while the buyer's main screen is up opens the page its turnType names. */
public class JumpUtilsTest extends ShopTestCase {

    @Before
    public void allowLocation() {
        // Location is granted before each test so no permission dialog comes between a push and
        // the page it opens.
        grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /** The push broadcast as the push service sends it while the app runs. */
    private static void push(String msgType, String turnType, String turnUrl, String urlParams) {
        // The extras match what the receiver reads. Every test shares the title, so the web test
        // can check it arrives as the page title.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.valratia.action.MESSAGE")
                .putExtra("message", "personal").putExtra("msgType", msgType).putExtra("turnType", turnType)
                .putExtra("turnUrl", turnUrl).putExtra("msgTitle", "活动")
                .putExtra("articleId", "").putExtra("status", "").putExtra("urlParams", urlParams));
        // Lets the broadcast be handled, and any request it starts finish, before the caller looks
        // for a started activity.
        NetworkIdler.idle();
    }

    @Test
    public void aGoodsPushOpensTheGoodsItsParametersName() throws Exception {
        signIn(BUYER, BUYER_PASSWORD, "personal");
        StubActivity main = startApp();

        // A goods id that is not a number opens nothing.
        push("system", "GOODSID", "", "goodsId=abc&shopId=201");
        // A non-numeric id starts nothing, so the next started activity is null.
        assertNull(shadowOf(main).getNextStartedActivity());

        push("system", "GOODSID", "", "goodsId=302&shopId=201");
        StubActivity goods = (StubActivity) followStarted(main);
        assertEquals("goods_detail", goods.getPageName());
        assertTrue(texts(goods).contains("滚筒洗衣机 10kg"));
    }

    @Test
    public void aNoticePushOpensTheListOfItsTypeOrElseTheMessageCentre() throws Exception {
        signIn(BUYER, BUYER_PASSWORD, "personal");
        StubActivity main = startApp();

        // The cOrder type with turnType No opens the order message list.
        push("cOrder", "No", "", "");
        assertEquals("order_message", ((StubActivity) followStarted(main)).getPageName());

        // An empty message type falls back to the message centre.
        push("", "No", "", "");
        StubActivity centre = (StubActivity) followStarted(main);
        assertEquals("message_center", centre.getPageName());
        assertTrue(texts(centre).contains("订单提醒"));
    }

    @Test
    public void aWithdrawalPushOpensTheBalanceOnlyWithASession() throws Exception {
        // Signed out, the start opens the login page over the buyer's main screen.
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // The first activity the launcher starts is skipped; the second is the main screen.
        followStarted(launcher);
        StubActivity main = (StubActivity) followStarted(launcher);
        assertEquals("navigation", main.getPageName());

        push("system", "WITHDRAW", "", "");
        // Without a session the withdrawal push opens login_new instead of the balance page.
        assertEquals("login_new", shadowOf(main).getNextStartedActivity().getStringExtra(StubActivity.EXTRA_PAGE_NAME));

        signIn(BUYER, BUYER_PASSWORD, "personal");
        push("system", "WITHDRAW", "", "");
        assertEquals("balance_center", shadowOf(main).getNextStartedActivity().getStringExtra(StubActivity.EXTRA_PAGE_NAME));
    }

    @Test
    public void aWebPushOpensItsAddressAsAFullUrl() throws Exception {
        signIn(BUYER, BUYER_PASSWORD, "personal");
        StubActivity main = startApp();

        push("activity", "H5", "m.mall.example/act/7", "");

        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals("seller_webview_fragment", web.getStringExtra(StubActivity.EXTRA_PAGE_NAME));
        Bundle args = web.getBundleExtra(StubActivity.EXTRA_BUNDLE);
        assertEquals("http://m.mall.example/act/7", args.getString("turn_url"));
        assertEquals("活动", args.getString("title"));
    }
}
