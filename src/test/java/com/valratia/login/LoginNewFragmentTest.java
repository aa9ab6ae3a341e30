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

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LoginNewFragmentTest extends ShopTestCase {

    /** The page the program's start opened under the login page, if any. */
    private StubActivity under;

    /** The program's start with no stored member: the login page it opens. */
    private StubActivity startAtLogin() {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // The newest started activity comes first: the login page, then the screen under it.
        StubActivity login = (StubActivity) followStarted(launcher);
        under = (StubActivity) followStarted(launcher);
        return login;
    }

    private static void loginWithPassword(StubActivity login, String account, String password) {
        click(login, R.id.ll_password_login);
        ((EditText) login.findViewById(R.id.et_account)).setText(account);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        ((CheckBox) login.findViewById(R.id.cb_agreement)).setChecked(true);
        click(login, R.id.tv_login);
    }

    private static NavigationFragment navigation(Activity activity) {
        StubActivity main = (StubActivity) activity;
        assertEquals("navigation", main.getPageName());
        return (NavigationFragment) main.getFragment();
    }

    @Test
    public void buyerLogsInWithPasswordAndTheNextStartOpensTheBuyersMainScreen() {
        StubActivity login = startAtLogin();
        loginWithPassword(login, BUYER, BUYER_PASSWORD);

        // The login page returns to the buyer's main screen under it.
        assertTrue(login.isFinishing());
        assertNotNull("the start opens the buyer's main screen under the login page", under);
        assertFalse(under.isFinishing());
        assertTrue(navigation(under).getChildFragmentManager().findFragmentByTag("home_page") instanceof HomePageFragment);
        assertEquals("personal", new MemberDao().get().getUserRole());

        LauncherActivity again = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        Activity main = followStarted(again);
        assertTrue(navigation(main).getChildFragmentManager().findFragmentByTag("home_page") instanceof HomePageFragment);
        assertTrue(texts(main).containsAll(java.util.Arrays.asList("首页", "分类", "门店", "发现", "我的")));
    }

    @Test
    public void shopOwnerLogsInToTheSellerMainScreen() {
        StubActivity login = startAtLogin();
        loginWithPassword(login, SHOP_OWNER, SHOP_OWNER_PASSWORD);

        Activity main = followStarted(login);
        assertTrue(navigation(main).getChildFragmentManager().findFragmentByTag("seller_home_sale") instanceof HomeSaleXinFragment);
        assertTrue(texts(main).containsAll(java.util.Arrays.asList("销售", "进货", "消息", "我的")));
        assertEquals("shop", AppConstants.member.getUserRole());
        assertEquals("201", new MemberDao().get().getShopId());
    }

    @Test
    public void salesmanLogsInToTheSalesmanMainScreen() {
        StubActivity login = startAtLogin();
        loginWithPassword(login, SALESMAN, SALESMAN_PASSWORD);

        Activity main = followStarted(login);
        assertTrue(navigation(main).getChildFragmentManager().findFragmentByTag("salesman_home_sale") instanceof HomeSaleSalesManFragment);
        assertEquals("seller", new MemberDao().get().getUserRole());
    }

    @Test
    public void aWrongPasswordIsRefusedWithTheServersMessage() {
        StubActivity login = startAtLogin();
        loginWithPassword(login, SHOP_OWNER, "wrong-password");

        assertEquals("账号或密码错误", lastToast());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(new MemberDao().get());
    }

    @Test
    public void loginIsRefusedUntilTheAgreementIsTicked() {
        StubActivity login = startAtLogin();
        click(login, R.id.ll_password_login);
        ((EditText) login.findViewById(R.id.et_account)).setText(SHOP_OWNER);
        ((EditText) login.findViewById(R.id.et_password)).setText(SHOP_OWNER_PASSWORD);
        click(login, R.id.tv_login);

        assertEquals("请您仔细阅读并同意协议内容", lastToast());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(AppConstants.member.getSessionId());
    }

    @Test
    public void shopOwnerLogsInWithTheSmsCode() {
        StubActivity login = startAtLogin();
        ((EditText) login.findViewById(R.id.et_phone)).setText(SHOP_OWNER);
        PrintStream console = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            click(login, R.id.tv_send_code);
        } finally {
            System.setOut(console);
        }
        // The stand-in prints the code it sent, as an SMS would bring it.
        Matcher code = Pattern.compile("\\[SMS\\] code for " + SHOP_OWNER + " .*: (\\d+)").matcher(printed.toString());
        assertTrue(printed.toString(), code.find());

        ((EditText) login.findViewById(R.id.et_captcha)).setText(code.group(1));
        ((CheckBox) login.findViewById(R.id.cb_agreement)).setChecked(true);
        click(login, R.id.tv_login);

        Activity main = followStarted(login);
        assertTrue(navigation(main).getChildFragmentManager().findFragmentByTag("seller_home_sale") instanceof HomeSaleXinFragment);
    }
}
