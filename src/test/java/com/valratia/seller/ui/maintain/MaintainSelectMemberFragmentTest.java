/*
 * Opens the client picker from a new repair order, clicks the second client, and checks that the
 * picker finishes and the order shows that client.
 */
package com.valratia.seller.ui.maintain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dingapp.andriod.z20.R;
import com.valratia.core.app.StubActivity;
import com.valratia.seller.ShopOwnerTestCase;

import org.junit.Test;

public class MaintainSelectMemberFragmentTest extends ShopOwnerTestCase {

    @Test
    public void aPickedClientBecomesTheRepairOrdersClient() throws Exception {
        signInShopOwner();
        StubActivity order = openPage("create_maintain_order", null);
        click(order, R.id.tv_member_name);
        StubActivity members = (StubActivity) followStarted(order);
        assertEquals("maintain_select_member", members.getPageName());

        // Row 1 must be the company client checked below.
        row(list(members, R.id.rv_member), 1).performClick();

        assertTrue(members.isFinishing());
        assertTrue(texts(order).contains("李四装修公司"));
    }
}
