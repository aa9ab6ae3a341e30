/*
 * Checks account cancellation from the security page. After the owner confirms, the app returns to
 * login. Logging in again with the same password is then refused with a cancelled-account toast,
 * and the login page stays open.
 */
package com.valratia.seller.ui.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.dingapp.andriod.z20.R;
import com.valratia.ShopTestCase;
import com.valratia.core.app.StubActivity;

import org.junit.Test;

public class AccountCancelFragmentTest extends ShopTestCase {

    @Test
    public void aCancelledAccountIsSignedOutAndRefusedAtLogin() throws Exception {
        signIn(SHOP_OWNER, SHOP_OWNER_PASSWORD, "shop");
        StubActivity security = openPage("seller_account_security", null);
        tap(security, "注销账号");
        StubActivity cancel = (StubActivity) followStarted(security);
        assertEquals("account_cancel", cancel.getPageName());

        click(cancel, R.id.tv_cancel_account);
        ((AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the cancel request and the move to login finish before the login page is looked up.
        settle();

        StubActivity login = pageStartedBy(cancel, "login");
        logInWithPassword(login, SHOP_OWNER, SHOP_OWNER_PASSWORD);
        assertEquals("该账号已注销", lastToast());
        // The login page staying open shows that the refused login went nowhere.
        assertFalse(login.isFinishing());
    }
}
