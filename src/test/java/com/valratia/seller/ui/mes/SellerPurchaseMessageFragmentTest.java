/*
 * Opens the purchase message list and marks everything read from its overflow popup. It then
 * checks on the server that every purchase message is read while the sale messages are left as
 * they were.
 */
package com.valratia.seller.ui.mes;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.PopupWindow;

import com.dingapp.andriod.z20.R;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valratia.AppConstants;
import com.valratia.ShopTestCase;
import com.valratia.core.app.StubActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class SellerPurchaseMessageFragmentTest extends ShopTestCase {

    /** The purchase notices list only purchase orders; "read all" marks them read, and only them. */
    @Test
    public void shopOwnerReadsAllPurchaseNotices() throws Exception {
        signIn(SHOP_OWNER, SHOP_OWNER_PASSWORD, "shop");
        StubActivity messages = openPage("seller_purchase_message", null);
        assertTrue(texts(messages).contains("进货单已发货"));
        assertFalse(texts(messages).contains("新销售单"));

        click(messages, R.id.iv_operate);
        // The menu is a PopupWindow, not a dialog, so it is fetched from Robolectric's application
        // shadow instead of through latestDialog.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        tap(menu.getContentView(), R.id.ll_msg_read);

        // Every purchase item must carry readFlag true; the earlier text check makes sure the list
        // is not empty, so this loop cannot pass on no items.
        for (JsonElement e : post(AppConstants.url_msg_list, "msgType", "purchaseOrder").getAsJsonArray("items")) {
            assertTrue(e.getAsJsonObject().get("readFlag").getAsBoolean());
        }
        JsonObject sale = post(AppConstants.url_msg_list, "msgType", "saleOrder").getAsJsonArray("items")
                .get(0).getAsJsonObject();
        // A sale item counts as unread whether readFlag is missing or false, and either is
        // accepted here.
        assertFalse(sale.has("readFlag") && sale.get("readFlag").getAsBoolean());
    }
}
