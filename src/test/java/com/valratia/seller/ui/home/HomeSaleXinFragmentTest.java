/*
 * Checks the shop owner's start page. After a cash sale at the till it opens on the sales tab and
 * shows the day's takings, and with a session the server has ended it logs out to the login page.
 */
package com.valratia.seller.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.valratia.AppConstants;
import com.valratia.ShopTestCase;
import com.valratia.core.app.NavigationFragment;
import com.valratia.core.app.StubActivity;
import com.valratia.core.db.dao.MemberDao;

import org.junit.Test;

public class HomeSaleXinFragmentTest extends ShopTestCase {

    @Test
    public void theShopOwnersStartShowsTodaysTakings() throws Exception {
        signIn(SHOP_OWNER, SHOP_OWNER_PASSWORD, "shop");
        // A sale at the till, paid in cash today.
        post("/api/v4/goods/mobile/cashier/cart/add", "skuId", "5011", "barcodeId", "50111", "num", "1");
        // Saves the till order for 2599 and pays it in cash under the order's number, so the
        // takings must read 2599.00.
        JsonObject order = post("/api/v4/goods/mobile/cashier/saveOrder", "payMoney", "2599", "type", "1")
                .getAsJsonObject("data");
        post("/api/v4/pay/cashPay", "no", order.get("no").getAsString(), "realMoney", "2599");

        StubActivity main = startApp();

        // The main activity's fragment is the navigation fragment, and its child tagged
        // seller_home_sale must be the sales tab.
        NavigationFragment navigation = (NavigationFragment) main.getFragment();
        assertTrue(navigation.getChildFragmentManager().findFragmentByTag("seller_home_sale") instanceof HomeSaleXinFragment);
        assertTrue(texts(main).toString(), texts(main).contains("2599.00"));
    }

    @Test
    public void aSessionTheServerNoLongerKnowsLogsOutToTheLoginPage() throws Exception {
        signIn(SHOP_OWNER, SHOP_OWNER_PASSWORD, "shop");
        // The server ends the session (as when the account signs in elsewhere).
        post(AppConstants.logout);

        StubActivity main = startApp();

        // Its code 1001 logs the app out.
        assertEquals("身份登录信息失效", lastToast());
        // The login page must be started and the main page closed.
        StubActivity login = pageStartedBy(main, "login");
        assertEquals("login", login.getPageName());
        assertTrue(main.isFinishing());
        // After the logout no member is stored locally.
        assertNull(new MemberDao().get());
    }
}
