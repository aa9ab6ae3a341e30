/*
 * Tests the login page the launcher opens, for each role the server knows and for the refusals.
 * The launcher starts two pages, which the setup takes in turn. A buyer's login then finishes the
 * login page back onto the screen under it, while shop owners and salesmen get a newly started
 * main screen. The stored roles differ from these names: a buyer is personal, a shop owner is
 * shop, a salesman is seller.
 */
package com.valratia.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.EditText;

import com.dingapp.andriod.z20.R;
import com.valratia.AppConstants;
import com.valratia.ShopTestCase;
import com.valratia.core.app.LauncherActivity;
import com.valratia.core.app.NavigationFragment;
import com.valratia.core.app.StubActivity;
import com.valratia.core.db.dao.MemberDao;
import com.valratia.salesman.ui.home.HomeSaleSalesManFragment;
import com.valratia.seller.ui.home.HomeSaleXinFragment;
import com.valratia.user.ui.home.HomePageFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

public class LoginNewFragmentTest extends ShopTestCase {

    /** The login page the program's start opens with no stored member. */
    private StubActivity login;
    /** The page the start opened under the login page, if any. */
    private StubActivity under;

    @Before
    public void startAtLogin() {
        // Set up afresh for every test, so the two started pages belong to this test alone.
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // The newest started activity comes first: the login page, then the screen under it.
        login = (StubActivity) followStarted(launcher);
        under = (StubActivity) followStarted(launcher);
    }

    /**
     * Asserts the page name before the cast, so a wrong page fails with its name rather than a
     * cast error.
     */
    private static NavigationFragment navigation(Activity activity) {
        StubActivity main = (StubActivity) activity;
        assertEquals("navigation", main.getPageName());
        return (NavigationFragment) main.getFragment();
    }

    @Test
    public void buyerLogsInWithPasswordAndReturnsToTheBuyersMainScreen() {
        logInWithPassword(login, BUYER, BUYER_PASSWORD);

        // The login page returns to the buyer's main screen under it.
        assertTrue(login.isFinishing());
        assertNotNull("the start opens the buyer's main screen under the login page", under);
        assertFalse(under.isFinishing());
        assertTrue(navigation(under).getChildFragmentManager().findFragmentByTag("home_page") instanceof HomePageFragment);
        assertEquals("personal", new MemberDao().get().getUserRole());
    }

    @Test
    public void shopOwnerLogsInToTheSellerMainScreen() {
        logInWithPassword(login, SHOP_OWNER, SHOP_OWNER_PASSWORD);

        Activity main = followStarted(login);
        assertTrue(navigation(main).getChildFragmentManager().findFragmentByTag("seller_home_sale") instanceof HomeSaleXinFragment);
        assertTrue(texts(main).containsAll(Arrays.asList("销售", "进货", "消息", "我的")));
        // Both the in-memory member and the stored one are checked, so the login must fill each.
        assertEquals("shop", AppConstants.member.getUserRole());
        // 201 is the seeded shop owner's shop id, the same id the salesman's upload tile passes
        // on.
        assertEquals("201", new MemberDao().get().getShopId());
    }

    @Test
    public void salesmanLogsInToTheSalesmanMainScreen() {
        logInWithPassword(login, SALESMAN, SALESMAN_PASSWORD);

        Activity main = followStarted(login);
        assertTrue(navigation(main).getChildFragmentManager().findFragmentByTag("salesman_home_sale") instanceof HomeSaleSalesManFragment);
        // A salesman is stored with the role seller.
        assertEquals("seller", new MemberDao().get().getUserRole());
    }

    @Test
    public void aWrongPasswordIsRefusedWithTheServersMessage() {
        logInWithPassword(login, SHOP_OWNER, "wrong-password");

        // The toast carries the server's own message text for the refusal.
        assertEquals("账号或密码错误", lastToast());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(new MemberDao().get());
    }

    @Test
    public void loginIsRefusedUntilTheAgreementIsTicked() {
        // Switches to password login first, so the account and password fields are the ones read.
        click(login, R.id.ll_password_login);
        ((EditText) login.findViewById(R.id.et_account)).setText(SHOP_OWNER);
        ((EditText) login.findViewById(R.id.et_password)).setText(SHOP_OWNER_PASSWORD);
        click(login, R.id.tv_login);

        // Refused on the page itself: nothing is started and the member has no session.
        assertEquals("请您仔细阅读并同意协议内容", lastToast());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(AppConstants.member.getSessionId());
    }

    @Test
    public void shopOwnerLogsInWithTheSmsCode() {
        ((EditText) login.findViewById(R.id.et_phone)).setText(SHOP_OWNER);
        // Runs the send-code click and returns the code the server sent to this number, for entry
        // below.
        String code = smsCodeSentTo(SHOP_OWNER, () -> click(login, R.id.tv_send_code));

        ((EditText) login.findViewById(R.id.et_captcha)).setText(code);
        ((CheckBox) login.findViewById(R.id.cb_agreement)).setChecked(true);
        click(login, R.id.tv_login);

        Activity main = followStarted(login);
        assertTrue(navigation(main).getChildFragmentManager().findFragmentByTag("seller_home_sale") instanceof HomeSaleXinFragment);
        assertEquals("201", new MemberDao().get().getShopId());
    }
}
