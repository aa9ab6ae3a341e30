/*
 * Opens the staff list from a new repair order's receiver field, clicks the second staff member,
 * and checks that the list finishes and the order shows that member.
 */
package com.valratia.seller.ui.maintain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dingapp.andriod.z20.R;
import com.valratia.core.app.StubActivity;
import com.valratia.seller.ShopOwnerTestCase;

import org.junit.Test;

public class MaintainerListFragmentTest extends ShopOwnerTestCase {

    @Test
    public void aPickedStaffMemberReceivesTheRepair() throws Exception {
        signInShopOwner();
        StubActivity order = openPage("create_maintain_order", null);
        click(order, R.id.tv_receiver_name);
        StubActivity staff = (StubActivity) followStarted(order);
        assertEquals("maintainer_list", staff.getPageName());

        // Staff row 1 must be the member named below. The same list serves the repairer pick in
        // MaintainAndGatheringFragmentTest.
        row(list(staff, R.id.rv_saler), 1).performClick();

        assertTrue(staff.isFinishing());
        assertTrue(texts(order).contains("赵三"));
    }
}
