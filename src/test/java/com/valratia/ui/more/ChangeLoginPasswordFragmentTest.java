/*
 * Covers both routes to a new login password, which share one form filled by changeTo. The first
 * route starts from account security as the signed-in shop owner and proves the change through the
 * login API. The second starts at the launcher's login page and resets the buyer's password
 * through the forgot link. It expects the login form to be refilled, and the new password to log
 * in as a personal user.
 */
package com.valratia.ui.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.dingapp.andriod.z20.R;
import com.valratia.AppConstants;
import com.valratia.ShopTestCase;
import com.valratia.core.app.LauncherActivity;
import com.valratia.core.app.StubActivity;
import com.valratia.core.db.orm.Member;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ChangeLoginPasswordFragmentTest extends ShopTestCase {

    /** Asks for the SMS code and fills the form with it and the new password. */
    private void changeTo(StubActivity page, String mobile, String password) {
        // The send click is passed as a callback, so the code is taken from what that send
        // produced instead of being typed in advance.
        String code = smsCodeSentTo(mobile, () -> click(page, R.id.tv_send_code));
        ((EditText) page.findViewById(R.id.et_captcha)).setText(code);
        ((EditText) page.findViewById(R.id.et_password)).setText(password);
        ((EditText) page.findViewById(R.id.et_confirm_password)).setText(password);
        click(page, R.id.tv_confirm);
    }

    @Test
    public void theChangedPasswordIsTheOneTheNextLoginTakes() throws Exception {
        signIn(SHOP_OWNER, SHOP_OWNER_PASSWORD, "shop");
        StubActivity security = openPage("seller_account_security", null);
        tap(security, "修改登录密码");
        StubActivity page = (StubActivity) followStarted(security);
        assertEquals("change_login_password", page.getPageName());
        assertEquals(SHOP_OWNER, ((EditText) page.findViewById(R.id.et_phone)).getText().toString());

        changeTo(page, SHOP_OWNER, "newshop88");
        assertEquals("修改登录密码成功", lastToast());
        assertTrue(page.isFinishing());

        AppConstants.member = new Member();
        // The old password must fail and the new one succeed, showing the change replaced the
        // password for this account.
        assertFalse(post(AppConstants.role_login, "mobile", SHOP_OWNER, "password", SHOP_OWNER_PASSWORD).get("success").getAsBoolean());
        assertTrue(post(AppConstants.role_login, "mobile", SHOP_OWNER, "password", "newshop88").get("success").getAsBoolean());
    }

    @Test
    public void aForgottenPasswordIsResetAndHandedBackToTheLogin() {
        // No signIn here: the launcher is built and followed to the login page it starts.
        StubActivity login = (StubActivity) followStarted(Robolectric.buildActivity(LauncherActivity.class).setup().get());
        ((EditText) login.findViewById(R.id.et_account)).setText(BUYER);
        tap(login, "忘记密码");
        StubActivity page = (StubActivity) followStarted(login);
        assertEquals("forget_password", page.getPageName());
        assertTrue(texts(page).contains("忘记密码"));

        changeTo(page, BUYER, "buyer999");
        assertEquals("密码重置成功", lastToast());
        // The reset must hand the account and new password back to the login page's fields before
        // the login below.
        assertEquals(BUYER, ((EditText) login.findViewById(R.id.et_phone)).getText().toString());
        assertEquals("buyer999", ((EditText) login.findViewById(R.id.et_password)).getText().toString());

        logInWithPassword(login, BUYER, "buyer999");
        assertTrue(login.isFinishing());
        assertEquals("personal", AppConstants.member.getUserRole());
    }
}
