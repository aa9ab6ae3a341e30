/*
 * Checks the two failure paths of a login request: no server to connect to, and an HTTP error
 * status. Each ends with its own toast, the wait dialog closed, no page started and no member
 * stored.
 */
package com.valratia.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.valratia.ShopTestCase;
import com.valratia.core.app.StubActivity;
import com.valratia.core.db.dao.MemberDao;
import com.valratia.stubserver.StubServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** A request that gets no answer, or an HTTP error, reaches the page's onError. */
public class OkHttpUtilsTest extends ShopTestCase {

    @Test
    public void aServerThatCannotBeReachedIsReportedAsANetworkFault() {
        StubActivity login = openPage("login", null);
        // Stops the stub server after the page has opened, so only the login request finds nothing
        // listening.
        StubServer.stop();

        logInWithPassword(login, SHOP_OWNER, SHOP_OWNER_PASSWORD);

        assertEquals("网络异常，请检查网络连接", lastToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(new MemberDao().get());
    }

    @Test
    public void anHttpErrorStatusIsReportedAsAFailedRequest() {
        StubActivity login = openPage("login", null);
        // The server answers 404 to every path under this address.
        System.setProperty("shop.baseUrl", baseUrl + "/gone");

        logInWithPassword(login, SHOP_OWNER, SHOP_OWNER_PASSWORD);

        // The error status gives a different toast from the unreachable server, so the two faults
        // can be told apart.
        assertEquals("请求失败，请稍后再试", lastToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(new MemberDao().get());
    }
}
