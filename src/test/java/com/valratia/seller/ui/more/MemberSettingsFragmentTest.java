/*
 * Checks two entries of the settings page opened for a shop owner. The update check reports the
 * latest version, and account security opens with the real-name state shown as verified.
 */
package com.valratia.seller.ui.more;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import com.dingapp.andriod.z20.R;
import com.valratia.ShopTestCase;
import com.valratia.core.app.StubActivity;

import org.junit.Test;

public class MemberSettingsFragmentTest extends ShopTestCase {

    /**
     * Signs in as the shop owner first, so the page loads with that owner's data in every test.
     */
    private StubActivity openSettings() throws Exception {
        signIn(SHOP_OWNER, SHOP_OWNER_PASSWORD, "shop");
        // As the "me" tab's settings button opens it.
        Bundle bundle = new Bundle();
        bundle.putString("userRole", "shop");
        return openPage("seller_more_settings", bundle);
    }

    @Test
    public void checkingForAnUpdateSaysTheAppIsTheLatest() throws Exception {
        StubActivity settings = openSettings();
        click(settings, R.id.ll_check_update);
        // The answer comes only as a toast; no page is started for it.
        assertEquals("当前已是最新版本", lastToast());
    }

    @Test
    public void accountSecurityShowsTheRealNameStatus() throws Exception {
        StubActivity settings = openSettings();
        click(settings, R.id.ll_account_security);
        StubActivity security = (StubActivity) followStarted(settings);
        // The security page is reached through the settings row, not opened directly.
        assertEquals("seller_account_security", security.getPageName());
        // The owner's real-name account (王二) is on file.
        assertEquals("已认证", ((android.widget.TextView) security.findViewById(R.id.tv_real_state)).getText().toString());
    }
}
