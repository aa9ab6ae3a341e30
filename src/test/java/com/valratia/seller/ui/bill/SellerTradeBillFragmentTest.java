/*
 * Opens the shop's trade bill and reads the text of each of its three tab fragments. These are
 * found by class as children of the page fragment, to check how trades split into all, income and
 * expense views.
 */
package com.valratia.seller.ui.bill;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;

import com.valratia.ShopTestCase;
import com.valratia.core.app.StubActivity;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

public class SellerTradeBillFragmentTest extends ShopTestCase {

    /** The trade bill lists the shop's trades by month; the 收入 and 支出 tabs split them. */
    @Test
    public void tabsSplitIncomeAndExpense() throws Exception {
        signIn(SHOP_OWNER, SHOP_OWNER_PASSWORD, "shop");
        StubActivity bill = openPage("seller_trade_bill", null);
        Fragment page = page(bill);

        // Grouped by month, newest first.
        List<String> all = textsIn(child(page, SellerTradeAllFragment.class).getView());
        // The all tab must hold both months, plus an income row with its amount and status.
        assertTrue(all.toString(), all.containsAll(Arrays.asList("2024-03", "收银收入", "+299.00", "交易成功", "2024-02")));
        List<String> income = textsIn(child(page, SellerTradeIncomeFragment.class).getView());
        assertTrue(income.containsAll(Arrays.asList("2024-03", "收银收入")));
        // A missing month header shows the income tab dropped the expense month instead of listing
        // everything.
        assertFalse(income.contains("2024-02"));
        List<String> expense = textsIn(child(page, SellerTradeExpendFragment.class).getView());
        assertTrue(expense.containsAll(Arrays.asList("2024-02", "进货支付", "-120.00")));
        // The same check in reverse: the income month must be absent from the expense tab.
        assertFalse(expense.contains("2024-03"));
    }
}
