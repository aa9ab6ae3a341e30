/*
 * Opens the buyer's balance page, checks that it shows the account's 88.00 balance, and follows
 * its detail link to the trade bill page.
 */
package com.valratia.user.ui.balance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dingapp.andriod.z20.R;
import com.valratia.ShopTestCase;
import com.valratia.core.app.StubActivity;

import org.junit.Test;

public class BalanceFragmentTest extends ShopTestCase {

    @Test
    public void theBalanceShowsTheAccountAndLeadsToTheBill() throws Exception {
        signIn(BUYER, BUYER_PASSWORD, "personal");
        StubActivity page = openPage("balance_center", null);
        assertTrue(texts(page).contains("88.00"));

        click(page, R.id.tv_detail);
        StubActivity bill = (StubActivity) followStarted(page);
        assertEquals("trade_bill", bill.getPageName());
    }
}
