/*
 * Checks the form that settles part of a client's outstanding bill. settleBill opens the form for
 * client 2001 with 600 owed, types an amount and confirms. Each test then checks either the pay
 * path that follows or the toast that refuses the amount.
 */
package com.valratia.seller.ui.mobileCash.bill;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.widget.EditText;

import com.dingapp.andriod.z20.R;
import com.google.gson.JsonObject;
import com.valratia.core.app.StubActivity;
import com.valratia.seller.ShopOwnerTestCase;

import org.junit.Test;

public class CreateBillOrderFragmentTest extends ShopOwnerTestCase {

    /**
     * The caller must sign in first; the method leaves it to the caller to handle whatever dialog
     * or toast follows the confirm.
     */
    private StubActivity settleBill(String money) {
        Bundle bundle = new Bundle();
        bundle.putInt("clientId", 2001);
        // The 600 owed is the limit that each typed amount is checked against.
        bundle.putString("payAmount", "600");
        StubActivity page = openPage("create_bill_order", bundle);
        ((EditText) page.findViewById(R.id.et_money)).setText(money);
        click(page, R.id.tv_confirm_receive);
        return page;
    }

    @Test
    public void aPartSettledInCashLowersWhatTheClientOwes() throws Exception {
        signInShopOwner();
        StubActivity page = settleBill("200");

        // Choosing cash from the dialog opens the cash page, whose own confirm completes the
        // settlement.
        tap(latestDialog(), R.id.tv_pay_cash);
        StubActivity cash = (StubActivity) followStarted(page);
        click(cash, R.id.tv_confirm_receive);

        assertEquals("mobile_cash_pay_result", ((StubActivity) followStarted(cash)).getPageName());
        JsonObject bill = post("/api/v4/billing/shouldReceiveBillingRecordList", "balanced", "unBalanced")
                .getAsJsonArray("items").get(0).getAsJsonObject();
        // 600 owed minus 200 settled leaves 400.
        assertEquals(400.0, bill.get("waitReceiveAmount").getAsDouble(), 0.001);
        // A single billing record for client 2001 shows the settlement was written exactly once.
        assertEquals(1, post("/api/v4/billing/billingRecord", "sourceId", "2001").getAsJsonArray("items").size());
    }

    @Test
    public void moreThanIsOwedIsRefused() throws Exception {
        signInShopOwner();
        settleBill("700");

        // 700 is more than the 600 owed, so it is refused.
        assertEquals("金额不能大于待收金额", lastToast());
    }

    @Test
    public void aDecimalPointAloneIsAskedToBeAnAmount() throws Exception {
        signInShopOwner();
        settleBill(".");

        // A lone decimal point is not an amount, and no billing record is written for it.
        assertEquals("请输入待收金额", lastToast());
        assertEquals(0, post("/api/v4/billing/billingRecord", "sourceId", "2001").getAsJsonArray("items").size());
    }
}
