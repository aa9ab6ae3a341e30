/*
 * Opens the trade bill as the buyer and, once it settles, checks two things. Trades must be
 * grouped under their months with type, signed amount and status. A trade belonging to the shop
 * owner must not appear.
 */
package com.valratia.user.ui.balance;

import static org.junit.Assert.assertTrue;

import com.valratia.ShopTestCase;
import com.valratia.core.app.StubActivity;

import org.junit.Test;

import java.util.List;

public class TradeBillFragmentTest extends ShopTestCase {

    @Test
    public void theBillListsTheBuyersTradesByMonth() throws Exception {
        signIn(BUYER, BUYER_PASSWORD, "personal");
        StubActivity bill = openPage("trade_bill", null);
        settle();

        List<String> shown = texts(bill);
        // The sign is part of the shown text: payments appear as -399.00 and refunds as +88.00.
        assertTrue(shown.toString(), shown.containsAll(List.of("2024-03", "订单支付", "-399.00", "交易成功",
                "2024-02", "退款", "+88.00")));
        // The shop owner's trades are not the buyer's.
        assertTrue(!shown.contains("收银收入"));
    }
}

