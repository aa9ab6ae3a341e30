package com.valratia.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.CheckBox;
import android.widget.EditText;

import com.dingapp.andriod.z20.R;
import com.valratia.ShopTestCase;
import com.valratia.core.app.StubActivity;
import com.valratia.core.db.dao.MemberDao;
import com.valratia.stubserver.StubServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** A request that gets no answer, or an HTTP error, reaches the page's onError. */
public class OkHttpUtilsTest extends ShopTestCase {

    private void logInAsShopOwner(StubActivity login) {
        click(login, R.id.ll_password_login);
        ((EditText) login.findViewById(R.id.et_account)).setText(SHOP_OWNER);
        ((EditText) login.findViewById(R.id.et_password)).setText(SHOP_OWNER_PASSWORD);
        ((CheckBox) login.findViewById(R.id.cb_agreement)).setChecked(true);
        click(login, R.id.tv_login);
    }

    @Test
    public void aServerThatCannotBeReachedIsReportedAsANetworkFault() {
        StubActivity login = openPage("login", null);
        StubServer.stop();

        logInAsShopOwner(login);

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

        logInAsShopOwner(login);

        assertEquals("请求失败，请稍后再试", lastToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(new MemberDao().get());
    }
}
