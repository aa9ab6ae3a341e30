/*
 * Tests the newer login page. One test covers the agreement dialog that blocks an unticked first
 * login. The other covers the refused-shop dialog that leads back to the application form. Both
 * drive the page by filling its fields and clicking, then follow the activity it starts.
 */
package com.valratia.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.dingapp.andriod.z20.R;
import com.valratia.ShopTestCase;
import com.valratia.core.app.NavigationFragment;
import com.valratia.core.app.StubActivity;
import com.valratia.core.db.dao.MemberDao;
import com.valratia.seller.ui.home.HomeSaleXinFragment;

import org.junit.Test;

public class LoginAppNewFragmentTest extends ShopTestCase {

    @Test
    public void shopOwnerAgreesInTheDialogThenLogsInToTheSellerMainScreen() {
        StubActivity login = openPage("login_new", null);
        ((EditText) login.findViewById(R.id.et_account)).setText(SHOP_OWNER);
        ((EditText) login.findViewById(R.id.et_password)).setText(SHOP_OWNER_PASSWORD);
        // The first click, with the agreement box unticked, shows the dialog instead of logging
        // in.
        click(login, R.id.tv_login);

        // Not yet agreed: the agreement dialog comes up and only ticks the box.
        Dialog agreement = latestDialog();
        assertTrue(agreement.isShowing());
        agreement.findViewById(R.id.tv_agree).performClick();
        assertTrue(((CheckBox) login.findViewById(R.id.cb_agreement)).isChecked());

        // Only this second click, with the box now ticked, sends the login.
        click(login, R.id.tv_login);
        StubActivity main = (StubActivity) followStarted(login);
        assertEquals("navigation", main.getPageName());
        // The seller main screen is the navigation page whose child fragment under tag
        // seller_home_sale is the sales home.
        assertTrue(((NavigationFragment) main.getFragment()).getChildFragmentManager()
                .findFragmentByTag("seller_home_sale") instanceof HomeSaleXinFragment);
        assertEquals("shop", new MemberDao().get().getUserRole());
    }

    @Test
    public void aRefusedShopSeesTheReasonAndReappliesWithItsFormFilledIn() {
        StubActivity login = openPage("login_new", null);
        ((CheckBox) login.findViewById(R.id.cb_agreement)).setChecked(true);
        ((EditText) login.findViewById(R.id.et_account)).setText("13800000004");
        ((EditText) login.findViewById(R.id.et_password)).setText("shop004");
        click(login, R.id.tv_login);

        Dialog audit = latestDialog();
        assertEquals("原因：营业执照照片不清晰", ((TextView) audit.findViewById(R.id.tv_fail_reason)).getText().toString());
        audit.findViewById(R.id.tv_audit_again).performClick();

        StubActivity apply = (StubActivity) followStarted(login);
        assertEquals("shop_apply", apply.getPageName());
        // The form comes back filled with the refused application's shop name, contact and house
        // number.
        assertEquals("城南电器行", ((EditText) apply.findViewById(R.id.et_shop_name)).getText().toString());
        assertEquals("陈四", ((EditText) apply.findViewById(R.id.et_contact_name)).getText().toString());
        assertEquals("2 号铺", ((EditText) apply.findViewById(R.id.et_house_number)).getText().toString());
    }
}
