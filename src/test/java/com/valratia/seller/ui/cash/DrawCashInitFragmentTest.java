/*
 * Binds a new card and makes the first withdrawal in one pass. The binding page is filled in
 * order: card number, bank from a dialog, province then city from two successive dialog choices,
 * branch from a separate search page, then ID type. Tapping next sends an SMS code and starts the
 * confirm page, where code and amount are entered before the keypad password. The result page and
 * the bound card list are then checked.
 */
package com.valratia.seller.ui.cash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;

import com.dingapp.andriod.z20.R;
import com.google.gson.JsonArray;
import com.valratia.ShopTestCase;
import com.valratia.core.app.StubActivity;
import com.valratia.utils.CommonMethod;

import org.junit.Test;

public class DrawCashInitFragmentTest extends ShopTestCase {

    /** A new card: bank, region, branch and ID type picked, the SMS code confirms it with the first withdrawal. */
    @Test
    public void newCardIsBoundWithTheSmsCodeAndPaidOut() throws Exception {
        signIn(SHOP_OWNER, SHOP_OWNER_PASSWORD, "shop");
        Bundle bundle = new Bundle();
        bundle.putString("role", "shop");
        StubActivity bind = openPage("seller_draw_cash_init", bundle);
        // The holder name comes prefilled from the account; the test only reads it.
        assertEquals("王二", ((EditText) bind.findViewById(R.id.et_name)).getText().toString());
        ((EditText) bind.findViewById(R.id.et_card_no)).setText("6214 8300 0000 1234");

        click(bind, R.id.tv_select_bank);
        chooseInDialog("招商银行");
        click(bind, R.id.tv_area);
        chooseInDialog("上海");
        chooseInDialog("上海市");
        // The area text joins province and city with no separator.
        assertTrue(texts(bind).contains("上海上海市"));

        click(bind, R.id.tv_opening_bank);
        StubActivity branches = (StubActivity) followStarted(bind);
        ((EditText) branches.findViewById(R.id.et_search_name)).setText("陆家嘴");
        settle();
        // Tapping a branch writes its name back to the binding page, which is checked next.
        tapInRow(branches, "招商银行上海陆家嘴支行", R.id.tv_name);
        assertTrue(texts(bind).contains("招商银行上海陆家嘴支行"));

        click(bind, R.id.tv_cert_type);
        chooseInDialog("身份证");
        // smsCodeSentTo runs the click and returns the code sent to the owner's number, which the
        // confirm page needs.
        String code = smsCodeSentTo(SHOP_OWNER, () -> click(bind, R.id.tv_next));

        StubActivity confirm = (StubActivity) followStarted(bind);
        ((EditText) confirm.findViewById(R.id.et_verify_captcha)).setText(code);
        ((EditText) confirm.findViewById(R.id.et_draw_money)).setText("100");
        pause();
        click(confirm, R.id.tv_confirm);
        typeOnKeypad(confirm, "inputPayPassword", "123456");

        Activity result = followStarted(confirm);
        assertTrue(texts(result).toString(), texts(result).contains("¥100.00"));
        // The expected card text goes through the same CommonMethod masking helper as the page, so
        // the check follows whatever that helper does to the text.
        assertTrue(texts(result).contains(CommonMethod.getEncryptAccount("招商银行（6214 **** **** 1234）")));
        JsonArray cards = post("/api/v4/pingan/getBindBankList").getAsJsonObject("data")
                .getAsJsonArray("bindBankCardList");
        // Two cards are expected: the existing one at index 0 and the new one at index 1, stored
        // with its number masked.
        assertEquals(2, cards.size());
        assertEquals("6214 **** **** 1234", cards.get(1).getAsJsonObject().get("bankCardCode").getAsString());
    }
}
