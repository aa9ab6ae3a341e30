/*
 * Adds a new address from the address list. The test fills the receiver's name and mobile, picks
 * province, city and district in turn from the area dialog, types the street address and confirms.
 * It then checks that the page finished, reads the newest saved address from the server, and
 * reopens the address list to find it there.
 */
package com.valratia.user.ui.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.dingapp.andriod.z20.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.valratia.AppConstants;
import com.valratia.ShopTestCase;
import com.valratia.core.app.StubActivity;

import org.junit.Test;

public class AddressEditFragmentTest extends ShopTestCase {

    @Test
    public void aNewAddressTakesItsAreaFromThePicker() throws Exception {
        signIn(BUYER, BUYER_PASSWORD, "personal");
        StubActivity addresses = openPage("select_address", null);
        click(addresses, R.id.rl_add_address);
        StubActivity edit = (StubActivity) followStarted(addresses);
        assertEquals("member_add_address", edit.getPageName());

        ((EditText) edit.findViewById(R.id.et_receive_name)).setText("林三");
        ((EditText) edit.findViewById(R.id.et_receive_mobile)).setText("13900000003");
        click(edit, R.id.ll_area);
        // Each choice opens the next level, so the three picks must come in province, city,
        // district order.
        chooseInDialog("浙江省");
        chooseInDialog("杭州市");
        chooseInDialog("西湖区");
        settle();
        // The three picked names are shown joined into one area text.
        assertTrue(texts(edit).contains("浙江省杭州市西湖区"));
        ((EditText) edit.findViewById(R.id.et_address_detail)).setText("文三路 8 号");
        click(edit, R.id.tv_confirm);

        assertTrue(edit.isFinishing());
        JsonArray all = post(AppConstants.address_list_new).getAsJsonArray("items");
        // The last item is read as the new address, so the check relies on the list ending with
        // the address just saved.
        JsonObject saved = all.get(all.size() - 1).getAsJsonObject();
        assertEquals("林三", saved.get("receiverName").getAsString());
        assertEquals("浙江省", saved.get("provinceName").getAsString());
        // The district is stored under countryName.
        assertEquals("西湖区", saved.get("countryName").getAsString());
        assertEquals("文三路 8 号", saved.get("address").getAsString());
        // Saved with no street, it is listed with the others.
        StubActivity again = openPage("select_address", null);
        assertTrue(texts(again).toString(), texts(again).contains("林三"));
    }
}
