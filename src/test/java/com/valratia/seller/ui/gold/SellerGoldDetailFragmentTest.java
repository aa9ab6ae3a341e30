/*
 * Checks the shop owner's gold coin page: the total it shows, the records on its all, income and
 * expense child tabs, and the supplier list it opens. Each test starts from the page that openGold
 * opens after signing in as the shop owner.
 */
package com.valratia.seller.ui.gold;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.dingapp.andriod.z20.R;
import com.valratia.ShopTestCase;
import com.valratia.core.app.StubActivity;

import org.junit.Before;
import org.junit.Test;

import java.util.Arrays;
import java.util.List;

public class SellerGoldDetailFragmentTest extends ShopTestCase {

    /**
     * Opened again before each test by openGold, so no test sees another test's taps.
     */
    private StubActivity gold;

    @Before
    public void openGold() throws Exception {
        signIn(SHOP_OWNER, SHOP_OWNER_PASSWORD, "shop");
        gold = openPage("gold_detail", null);
    }

    /** Gold coins: the total (granted less deducted) and the records, all and split into 收入 / 支出. */
    @Test
    public void showsBalanceAndRecordsByType() {
        // 50 is the total of the records below: 80 granted less 30 deducted.
        assertTrue(texts(gold).toString(), texts(gold).contains("50"));

        Fragment page = page(gold);
        List<String> all = textsIn(child(page, GoldAllFragment.class).getView());
        assertTrue(all.toString(), all.containsAll(Arrays.asList("+80", "-30", "订单号：P20240301001")));
        List<String> income = textsIn(child(page, GoldIncomeFragment.class).getView());
        assertTrue(income.contains("+80"));
        // Each tab filters by the record's sign, so the deduction must stay off the income tab and
        // the grant must stay off the expense tab.
        assertFalse(income.contains("-30"));
        List<String> expense = textsIn(child(page, GoldExpendFragment.class).getView());
        assertTrue(expense.contains("-30"));
        assertFalse(expense.contains("+80"));
    }

    /** The suppliers whose coins the shop holds, each with its usable coins. */
    @Test
    public void goldSuppliersListUsableCoins() {
        click(gold, R.id.tv_gold_sup);
        Activity sups = followStarted(gold);
        assertTrue(texts(sups).toString(), texts(sups).containsAll(Arrays.asList("华东家电供应链", "可用金币：50")));
    }
}
