/*
 * Moves 200 from operating income into purchase cash. The amount is entered on the page reached
 * from the income page's recharge button. The confirm tap sends an SMS code and starts a confirm
 * page showing the owner's number, and entering that code completes the transfer.
 */
package com.valratia.seller.ui.cash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.dingapp.andriod.z20.R;
import com.valratia.ShopTestCase;
import com.valratia.core.app.StubActivity;

import org.junit.Test;

public class PurchaseCashFragmentTest extends ShopTestCase {

    /** Operating income → purchase cash: the SMS code confirms it and the money moves across. */
    @Test
    public void operatingIncomeMovesIntoPurchaseCashWithTheSmsCode() throws Exception {
        signIn(SHOP_OWNER, SHOP_OWNER_PASSWORD, "shop");
        StubActivity income = openPage("seller_operatin_income", null);
        click(income, R.id.tv_recharge);
        StubActivity cash = (StubActivity) followStarted(income);
        assertTrue(texts(cash).toString(), texts(cash).contains("1520.50元"));

        ((EditText) cash.findViewById(R.id.et_draw_money)).setText("200");
        String code = smsCodeSentTo(SHOP_OWNER, () -> click(cash, R.id.tv_confirm));
        StubActivity confirm = (StubActivity) followStarted(cash);
        assertTrue(texts(confirm).contains(SHOP_OWNER));
        ((EditText) confirm.findViewById(R.id.et_captcha)).setText(code);
        click(confirm, R.id.tv_confirm);

        assertTrue(texts(latestDialog()).contains("提交成功"));
        // The shop account goes 1520.50 − 200 = 1320.50, and personal reaches 500.00 from its
        // 300.00 start (300.00 + 200 = 500.00).
        assertEquals("1320.50", post("/api/v4/pingan/accountBalance", "role", "shop")
                .getAsJsonObject("data").get("balance").getAsString());
        assertEquals("500.00", post("/api/v4/pingan/accountBalance", "role", "personal")
                .getAsJsonObject("data").get("balance").getAsString());
    }
}
