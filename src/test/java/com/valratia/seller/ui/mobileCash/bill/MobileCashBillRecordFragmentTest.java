/*
 * Follows a recorded settlement from the bill tab, through the settlement page and its record
 * list, on to that record's account-book lines. The settlement is made through the API before the
 * pages open, so the record list already holds it.
 */
package com.valratia.seller.ui.mobileCash.bill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;

import com.dingapp.andriod.z20.R;
import com.valratia.core.app.StubActivity;
import com.valratia.seller.ShopOwnerTestCase;

import org.junit.Test;

public class MobileCashBillRecordFragmentTest extends ShopOwnerTestCase {

    @Test
    public void aSettlementIsRecordedAndOpensItsLines() throws Exception {
        signInShopOwner();
        // Reduces client 2001's receivable by 200, which creates the record read below.
        post("/api/v4/billing/registrationPayment", "clientId", "2001", "changeAmount", "200");
        Bundle bundle = new Bundle();
        bundle.putString("showPage", "bill");
        StubActivity orders = openPage("mobile_cash_order_all", bundle);
        row(orders.findViewById(R.id.rv_bill), 0).performClick();
        StubActivity settlement = (StubActivity) followStarted(orders);

        click(settlement, R.id.tv_bill_record);
        StubActivity records = (StubActivity) followStarted(settlement);
        assertEquals("mobile_cash_bill_record", records.getPageName());
        View record = row(list(records, R.id.rv_bill_record), 0);
        // The record shows ¥200.0 with one decimal place, unlike the two-place amounts on the bill
        // pages.
        assertTrue(textsIn(record).contains("¥200.0"));
        record.performClick();

        StubActivity lines = (StubActivity) followStarted(records);
        assertEquals("mobile_cash_check_bill", lines.getPageName());
        View line = row(list(lines, R.id.rv_check_bill), 0);
        // The record's line is a receivable-reduction document.
        assertTrue(textsIn(line).contains("应收减少单"));
    }
}
