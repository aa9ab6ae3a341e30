/*
 * Registers a client from the repair order's client list. One test fills in a new mobile, name and
 * et_day and saves with binding. Both the new-client page and the list page must then finish, the
 * order must show the client, and the cashier member search must find the client by mobile. The
 * other test types a known mobile and checks that the name is filled in from the lookup.
 */
package com.valratia.seller.ui.maintain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.dingapp.andriod.z20.R;
import com.google.gson.JsonObject;
import com.valratia.core.app.StubActivity;
import com.valratia.http.NetworkIdler;
import com.valratia.seller.ShopOwnerTestCase;

import org.junit.Before;
import org.junit.Test;

public class MaintainNewMemberFragmentTest extends ShopOwnerTestCase {

    /**
     * All three pages are kept so each can be checked. After a save-and-bind, the two upper pages
     * must finish and the order must show the result.
     */
    private StubActivity order;
    private StubActivity members;
    private StubActivity newMember;

    /** The new repair order's client list → a new client. */
    @Before
    public void openNewMember() throws Exception {
        signInShopOwner();
        order = openPage("create_maintain_order", null);
        click(order, R.id.tv_member_name);
        members = (StubActivity) followStarted(order);
        click(members, R.id.tv_new_member);
        newMember = (StubActivity) followStarted(members);
    }

    @Test
    public void aNewClientIsRegisteredAndBecomesTheRepairOrdersClient() throws Exception {
        assertEquals("maintain_new_member", newMember.getPageName());
        ((EditText) newMember.findViewById(R.id.et_member_phone)).setText("13700000009");
        ((EditText) newMember.findViewById(R.id.et_member_name)).setText("周五");
        ((EditText) newMember.findViewById(R.id.et_day)).setText("5");
        // Save-and-bind must both register the client and close the client list, making the new
        // client the order's client.
        click(newMember, R.id.tv_save_and_bind);

        assertTrue(newMember.isFinishing());
        assertTrue(members.isFinishing());
        assertTrue(texts(order).contains("周五"));
        // The new client is looked up by mobile through the cashier member list, and it must be
        // the first item.
        JsonObject client = post("/api/v4/shop/cashier/memberInfoListV2", "keyword", "13700000009")
                .getAsJsonArray("items").get(0).getAsJsonObject();
        assertEquals("周五", client.get("memberName").getAsString());
    }

    @Test
    public void aKnownMobileFillsInTheClient() {
        ((EditText) newMember.findViewById(R.id.et_member_phone)).setText("13900000004");
        // The mobile change starts a lookup, and NetworkIdler.idle() runs it before the name field
        // is read.
        NetworkIdler.idle();

        assertEquals("李四装修公司", ((EditText) newMember.findViewById(R.id.et_member_name)).getText().toString());
    }
}
