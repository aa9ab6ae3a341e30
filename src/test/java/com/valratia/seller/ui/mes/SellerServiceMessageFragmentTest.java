/*
 * Opens the service notice list and checks that it shows only service messages. It then uses
 * fl_message_center and its confirm dialog to switch the owner's role. The switch is checked in
 * three places: the navigation page that is started, the in-memory member role and the stored role
 * preference.
 */
package com.valratia.seller.ui.mes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dingapp.andriod.z20.R;
import com.valratia.AppConstants;
import com.valratia.ShopTestCase;
import com.valratia.core.app.StubActivity;
import com.valratia.utils.PrefUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class SellerServiceMessageFragmentTest extends ShopTestCase {

    /** The service notices list the shop's service messages; the owner switches to his personal role. */
    @Test
    public void shopOwnerSwitchesToThePersonalRoleFromServiceNotices() throws Exception {
        signIn(SHOP_OWNER, SHOP_OWNER_PASSWORD, "shop");
        StubActivity messages = openPage("seller_service_message", null);
        assertTrue(texts(messages).contains("店铺资料审核已通过"));
        assertFalse(texts(messages).contains("进货单已发货"));

        click(messages, R.id.fl_message_center);
        tap(latestDialog(), R.id.tv_confirm);

        // Confirming the switch leaves the message page for the navigation page, whose 门店 tab
        // marks the personal side.
        StubActivity main = (StubActivity) followStarted(messages);
        assertEquals("navigation", main.getPageName());
        assertTrue(texts(main).contains("门店"));
        // The role is checked both in memory and in the stored preferences, since each is read on
        // its own.
        assertEquals("personal", AppConstants.member.getUserRole());
        assertEquals("personal", PrefUtil.getInstance(RuntimeEnvironment.getApplication()).getRoleType());
    }
}
