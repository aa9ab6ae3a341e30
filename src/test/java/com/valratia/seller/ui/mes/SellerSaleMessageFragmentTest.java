/*
 * Covers the sales message list reached from a push notification, and its clear-all action. The
 * first test starts LauncherActivity with notification extras and follows two starts in a row,
 * from the launcher to the main page and from the main page to the message list. The second test
 * clears the sales messages through the popup and the confirm dialog, then checks the server
 * totals for each kind.
 */
package com.valratia.seller.ui.mes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.PopupWindow;

import com.dingapp.andriod.z20.R;
import com.valratia.AppConstants;
import com.valratia.ShopTestCase;
import com.valratia.core.app.LauncherActivity;
import com.valratia.core.app.StubActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

public class SellerSaleMessageFragmentTest extends ShopTestCase {

    @Test
    public void tappingASalesPushOpensTheShopsSalesMessages() throws Exception {
        signIn(SHOP_OWNER, SHOP_OWNER_PASSWORD, "shop");
        // The push library starts the app with the notification's extras.
        Intent tap = new Intent(RuntimeEnvironment.getApplication(), LauncherActivity.class)
                .putExtra("KILL", true).putExtra("message", "shop")
                .putExtra("msgType", "saleOrder").putExtra("turnType", "No");
        // setup() runs the launcher through its lifecycle, so it handles the intent and starts the
        // main page.
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class, tap).setup().get();
        StubActivity main = (StubActivity) followStarted(launcher);

        // The main page in turn starts the message page, so the list is reached only by following
        // a second start.
        StubActivity messages = (StubActivity) followStarted(main);
        assertEquals("seller_sale_message", messages.getPageName());
        List<String> texts = texts(messages);
        assertTrue(texts.toString(), texts.contains("新销售单"));
        assertTrue(texts.contains("销售单已完成"));
        // The purchase message must be absent, since msgType saleOrder selects only sales
        // messages.
        assertFalse(texts.contains("进货单已发货"));
    }

    @Test
    public void shopOwnerClearsTheSalesMessages() throws Exception {
        signIn(SHOP_OWNER, SHOP_OWNER_PASSWORD, "shop");
        StubActivity messages = openPage("seller_sale_message", null);

        click(messages, R.id.iv_operate);
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The clear entry is clicked directly on the popup's view, and clearing then asks for
        // confirmation in a dialog.
        menu.getContentView().findViewById(R.id.ll_msg_empty).performClick();
        tap(latestDialog(), R.id.tv_confirm);

        assertFalse(texts(messages).contains("新销售单"));
        // The sales total drops to 0 while the single purchase message remains, so clearing is
        // limited to the list's own kind.
        assertEquals(0, post(AppConstants.url_msg_list, "msgType", "saleOrder").get("total").getAsInt());
        assertEquals(1, post(AppConstants.url_msg_list, "msgType", "purchaseOrder").get("total").getAsInt());
    }
}
