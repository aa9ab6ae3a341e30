/*
 * Follows the salesman from the me tab into settings and out through logout, then checks the
 * server side of the logout.
 */
package com.valratia.salesman.ui.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dingapp.andriod.z20.R;
import com.google.gson.JsonObject;
import com.valratia.AppConstants;
import com.valratia.ShopTestCase;
import com.valratia.core.app.StubActivity;
import com.valratia.core.db.dao.MemberDao;
import com.valratia.core.db.orm.Member;

import org.junit.Test;

public class SalesManSettingsFragmentTest extends ShopTestCase {

    @Test
    public void salesmanLogsOutFromTheSettings() throws Exception {
        // Keeps the signed-in member so its session can be replayed after logout.
        Member salesman = signIn(SALESMAN, SALESMAN_PASSWORD, "seller");
        StubActivity main = startApp();

        // Tab "我的" of the salesman's main screen, then its settings button.
        tap(main, "我的");
        click(main, R.id.iv_salesman_mine_settings);
        StubActivity settings = (StubActivity) followStarted(main);
        assertEquals("salesman_settings", settings.getPageName());

        click(settings, R.id.tv_logout);
        StubActivity login = pageStartedBy(settings, "login");
        assertEquals("login", login.getPageName());
        assertNull(new MemberDao().get());

        // The server ended the session too.
        AppConstants.member = salesman;
        // With the old member put back, the request carries the logged-out session. The code 1001
        // is the answer the test takes as an ended session.
        JsonObject answer = post(AppConstants.url_seller_person_info);
        assertEquals("1001", answer.get("code").getAsString());
    }
}
