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

import org.junit.Test;

import static com.valratia.seller.ui.PageViews.typeOnKeypad;
import static com.valratia.seller.ui.PageViews.viewTexts;

public class DrawCashFragmentTest extends ShopTestCase {

    /** Operating income → withdraw to the bound card with the trade password → result page. */
    @Test
    public void withdrawToBoundCardShowsResultAndLowersBalance() throws Exception {
        signIn(SHOP_OWNER, SHOP_OWNER_PASSWORD, "shop");
        StubActivity income = openPage("seller_operatin_income", null);
        assertTrue(texts(income).contains("1520.50"));

        click(income, R.id.tv_draw_cash);
        StubActivity drawCash = (StubActivity) followStarted(income);
        assertTrue(texts(drawCash).contains("招商银行（6225 **** **** 8888）"));
        ((EditText) drawCash.findViewById(R.id.et_draw_money)).setText("100");
        click(drawCash, R.id.tv_confirm);
        typeOnKeypad(drawCash, "inputPayPassword", "123456");

        Activity result = followStarted(drawCash);
        assertTrue(texts(result).toString(), texts(result).contains("¥100.00"));
        JsonObject balance = post("/api/v4/pingan/accountBalance", "role", "shop").getAsJsonObject("data");
        assertEquals("1420.50", balance.get("balance").getAsString());
    }

    /** A wrong trade password is refused: nothing is withdrawn and the keypad says so. */
    @Test
    public void wrongTradePasswordIsRefused() throws Exception {
        signIn(SHOP_OWNER, SHOP_OWNER_PASSWORD, "shop");
        StubActivity income = openPage("seller_operatin_income", null);
        click(income, R.id.tv_draw_cash);
        StubActivity drawCash = (StubActivity) followStarted(income);
        ((EditText) drawCash.findViewById(R.id.et_draw_money)).setText("100");
        click(drawCash, R.id.tv_confirm);
        DialogFragment keypad = typeOnKeypad(drawCash, "inputPayPassword", "654321");

        assertTrue(viewTexts(keypad.getView()).contains("密码输入错误"));
        JsonObject balance = post("/api/v4/pingan/accountBalance", "role", "shop").getAsJsonObject("data");
        assertEquals("1520.50", balance.get("balance").getAsString());
    }
}
