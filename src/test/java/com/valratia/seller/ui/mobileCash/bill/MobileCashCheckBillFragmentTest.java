/*
 * Checks that a sale put on a client's account appears in that client's account book, reached from
 * the bill tab through the settlement page.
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

public class MobileCashCheckBillFragmentTest extends ShopOwnerTestCase {

    @Test
    public void theClientsAccountBookListsWhatWasBookedOnIt() throws Exception {
        signInShopOwner();
        String no = tillOrderOfCopperTubes(2, "2001");
        // Books the two-unit till order on client 2001, so the book has a sale line.
        post("/api/v4/pay/onAccountPay", "orderNo", no, "buyMemberId", "2001");
        Bundle bundle = new Bundle();
        bundle.putString("showPage", "bill");
        StubActivity orders = openPage("mobile_cash_order_all", bundle);
        row(orders.findViewById(R.id.rv_bill), 0).performClick();
        StubActivity settlement = (StubActivity) followStarted(orders);

        click(settlement, R.id.tv_check_bill);

        StubActivity book = (StubActivity) followStarted(settlement);
        assertEquals("mobile_cash_check_bill", book.getPageName());
        // The sale is in row 1, because the fixture already puts another line at row 0.
        View sale = row(list(book, R.id.rv_check_bill), 1);
        assertTrue(textsIn(sale).contains(no));
        assertTrue(textsIn(sale).contains("移动收银订单"));
        // Two units come to ¥70.00.
        assertTrue(textsIn(sale).contains("¥70.00"));
    }
}
