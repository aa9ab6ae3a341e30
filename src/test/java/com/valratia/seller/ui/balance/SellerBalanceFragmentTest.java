/*
 * Withdraws 100 from the balance center's draw-cash page, confirming with the pay password on the
 * keypad dialog, then reads both role accounts back through the balance endpoint.
 */
package com.valratia.seller.ui.balance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.dingapp.andriod.z20.R;
import com.valratia.ShopTestCase;
import com.valratia.core.app.StubActivity;

import org.junit.Test;

public class SellerBalanceFragmentTest extends ShopTestCase {

    /** Purchase cash is withdrawn to the bound card: only the purchase-cash account goes down. */
    @Test
    public void purchaseCashIsWithdrawnToTheBoundCard() throws Exception {
        signIn(SHOP_OWNER, SHOP_OWNER_PASSWORD, "shop");
        StubActivity balance = openPage("seller_balance_center", null);
        click(balance, R.id.tv_draw_cash);
        StubActivity drawCash = (StubActivity) followStarted(balance);
        ((EditText) drawCash.findViewById(R.id.et_draw_money)).setText("100");
        click(drawCash, R.id.tv_confirm);
        typeOnKeypad(drawCash, "inputPayPassword", "123456");

        // The result page is the activity started by the draw-cash page once the password is
        // accepted.
        assertTrue(texts(followStarted(drawCash)).contains("¥100.00"));
        assertEquals("200.00", post("/api/v4/pingan/accountBalance", "role", "personal")
                .getAsJsonObject("data").get("balance").getAsString());
        // The shop balance must still read 1520.50, the same figure the operating-income withdraw
        // test starts from.
        assertEquals("1520.50", post("/api/v4/pingan/accountBalance", "role", "shop")
                .getAsJsonObject("data").get("balance").getAsString());
    }
}
