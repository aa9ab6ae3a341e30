/*
 * Checks the bill tab of the order list. The first client with money owed is listed with its name
 * and the 600.00 owed, and tapping that client opens the settlement page showing the same amount.
 */
package com.valratia.seller.ui.mobileCash.bill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dingapp.andriod.z20.R;
import com.valratia.core.app.StubActivity;
import com.valratia.seller.ShopOwnerTestCase;

import org.junit.Test;

public class MobileCashBillFragmentTest extends ShopOwnerTestCase {

    @Test
    public void aClientWithMoneyOwedIsListedAndOpensItsSettlement() throws Exception {
        signInShopOwner();
        Bundle bundle = new Bundle();
        // Setting showPage to bill opens the order list straight on its bill tab, where rv_bill
        // is.
        bundle.putString("showPage", "bill");
        StubActivity orders = openPage("mobile_cash_order_all", bundle);

        View first = row(orders.findViewById(R.id.rv_bill), 0);
        assertEquals("李四装修公司", ((TextView) first.findViewById(R.id.tv_member_name)).getText().toString());
        // The settlement page must repeat this same amount.
        assertEquals("¥600.00", ((TextView) first.findViewById(R.id.tv_bill_money)).getText().toString());
        first.performClick();

        StubActivity settlement = (StubActivity) followStarted(orders);
        assertEquals("mobile_cash_bill_settlement", settlement.getPageName());
        assertTrue(texts(settlement).contains("¥600.00"));
    }
}
