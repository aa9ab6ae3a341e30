/*
 * Logs the buyer out from the settings page. It checks that the login page starts, that the stored
 * member is cleared, and that the old session id no longer works on the server.
 */
package com.valratia.user.ui.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dingapp.andriod.z20.R;
import com.valratia.AppConstants;
import com.valratia.ShopTestCase;
import com.valratia.core.app.StubActivity;
import com.valratia.core.db.dao.MemberDao;

import org.junit.Test;

public class MemberSettingsFragmentTest extends ShopTestCase {

    @Test
    public void loggingOutEndsTheSessionAndReturnsToLogin() throws Exception {
        signIn(BUYER, BUYER_PASSWORD, "personal");
        // The session id is kept before logout, because logout clears the stored member.
        String session = AppConstants.member.getSessionId();
        StubActivity settings = openPage("more_settings", null);

        click(settings, R.id.tv_logout);

        StubActivity login = pageStartedBy(settings, "login");
        assertEquals("login", login.getPageName());
        assertNull(new MemberDao().get());
        // The old session id is put back by hand so that the address request below runs with it;
        // the server must then answer with code 1001 for the ended session.
        AppConstants.member.setSessionId(session);
        assertEquals("1001", post(AppConstants.address_list_new).get("code").getAsString());
    }
}
