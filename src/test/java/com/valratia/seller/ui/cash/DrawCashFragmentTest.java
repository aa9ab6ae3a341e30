/*
 * Withdraws from operating income to the bound card. openDrawCash opens the income page and
 * follows its draw-cash button, keeping both pages so the tests can read either. A withdrawal of
 * 100 is confirmed on the keypad dialog. The right password leads to a result page and a lower
 * shop balance; a wrong one leaves an error on the keypad and the balance unchanged.
 */
package com.valratia.seller.ui.cash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.dingapp.andriod.z20.R;
import com.google.gson.JsonObject;
import com.valratia.ShopTestCase;
import com.valratia.core.app.StubActivity;

import org.junit.Before;
import org.junit.Test;

public class DrawCashFragmentTest extends ShopTestCase {

    /**
     * Both pages are set by openDrawCash before each test.
     */
    private StubActivity income;
    private StubActivity drawCash;

    /** Operating income → withdraw. */
    @Before
    public void openDrawCash() throws Exception {
        signIn(SHOP_OWNER, SHOP_OWNER_PASSWORD, "shop");
        income = openPage("seller_operatin_income", null);
        click(income, R.id.tv_draw_cash);
        drawCash = (StubActivity) followStarted(income);
    }

    /** Operating income → withdraw to the bound card with the trade password → result page. */
    @Test
    public void withdrawToBoundCardShowsResultAndLowersBalance() throws Exception {
        assertTrue(texts(income).contains("1520.50"));
        assertTrue(texts(drawCash).contains("招商银行（6225 **** **** 8888）"));
        ((EditText) drawCash.findViewById(R.id.et_draw_money)).setText("100");
        click(drawCash, R.id.tv_confirm);
        typeOnKeypad(drawCash, "inputPayPassword", "123456");

        Activity result = followStarted(drawCash);
        assertTrue(texts(result).toString(), texts(result).contains("¥100.00"));
        JsonObject balance = post("/api/v4/pingan/accountBalance", "role", "shop").getAsJsonObject("data");
        // 1520.50 − 100 = 1420.50 left in the shop role's account.
        assertEquals("1420.50", balance.get("balance").getAsString());
    }

    /** A wrong trade password is refused: nothing is withdrawn and the keypad says so. */
    @Test
    public void wrongTradePasswordIsRefused() throws Exception {
        ((EditText) drawCash.findViewById(R.id.et_draw_money)).setText("100");
        click(drawCash, R.id.tv_confirm);
        // typeOnKeypad returns the dialog, so its own view can be searched for the error text.
        DialogFragment keypad = typeOnKeypad(drawCash, "inputPayPassword", "654321");

        assertTrue(textsIn(keypad.getView()).contains("密码输入错误"));
        JsonObject balance = post("/api/v4/pingan/accountBalance", "role", "shop").getAsJsonObject("data");
        // The balance staying at 1520.50 shows the refused password withdrew nothing.
        assertEquals("1520.50", balance.get("balance").getAsString());
    }
}
