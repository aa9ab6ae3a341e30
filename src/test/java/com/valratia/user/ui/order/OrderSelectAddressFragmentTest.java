/*
 * Covers the address picker from two sides. One test picks a second address from the checkout and
 * checks it lands on the order. The other edits an address from the picker and reads the saved
 * record back from the server. Both sign in as the buyer first, because the address calls and
 * PayOrderXinFragmentTest.checkoutBundle use that session.
 */
package com.valratia.user.ui.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.z20.R;
import com.google.gson.JsonObject;
import com.valratia.AppConstants;
import com.valratia.ShopTestCase;
import com.valratia.core.app.StubActivity;

import org.junit.Test;

public class OrderSelectAddressFragmentTest extends ShopTestCase {

    @Test
    public void choosingAnotherAddressPutsItOnTheOrder() throws Exception {
        signIn(BUYER, BUYER_PASSWORD, "personal");
        // defaultFlag 0 keeps the added address out of first place, so the default address stays
        // at row 0.
        post("/api/v4/member/address/add", "receiverName", "林二", "receiverMobile", "13900000009",
                "provinceName", "上海市", "cityName", "上海市", "countryName", "徐汇区", "streetName", "",
                "address", "漕溪北路 2 号", "defaultFlag", "0");
        StubActivity order = openPage("submit_order", PayOrderXinFragmentTest.checkoutBundle());

        click(order, R.id.ll_has_address);
        StubActivity addresses = (StubActivity) followStarted(order);
        assertEquals("select_address", addresses.getPageName());
        assertTrue(texts(addresses).contains("林二"));
        RecyclerView list = addresses.findViewById(R.id.rv_address);
        // Row 1 is taken to be the address just added. Tapping its content row, rather than the
        // edit icon, selects it and closes the picker.
        tap(list.getChildAt(1), R.id.ll_content);

        assertTrue(addresses.isFinishing());
        assertTrue(texts(order).contains("收货人：林二"));
    }

    @Test
    public void editingAnAddressSavesIt() throws Exception {
        signIn(BUYER, BUYER_PASSWORD, "personal");
        StubActivity addresses = openPage("select_address", new Bundle());
        RecyclerView list = addresses.findViewById(R.id.rv_address);
        // The edit icon is clicked directly on the first row's view. That row's address is the one
        // read back as item 0 below.
        list.getChildAt(0).findViewById(R.id.iv_edit).performClick();
        StubActivity edit = (StubActivity) followStarted(addresses);
        assertEquals("member_add_address", edit.getPageName());

        ((EditText) edit.findViewById(R.id.et_receive_name)).setText("林一一");
        click(edit, R.id.tv_confirm);

        assertEquals("操作成功", lastToast());
        JsonObject saved = post(AppConstants.address_list_new).getAsJsonArray("items").get(0).getAsJsonObject();
        assertEquals("林一一", saved.get("receiverName").getAsString());
        // Only the receiver name was changed, so the street must come back as it was seeded,
        // proving the edit did not blank the other fields.
        assertEquals("南京东路 1 号", saved.get("address").getAsString());
    }
}
