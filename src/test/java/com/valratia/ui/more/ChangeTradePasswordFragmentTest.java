/*
 * Tests resetting the buyer's trade password with an SMS code. The @Before opens the page with the
 * buyer's phone and captures the sent code, so every test starts with a page and a valid code.
 * fill types the code and both passwords, and checkPassword asks the server how it judges a
 * password. A correct code must finish the page and make the new password pass; a wrong code must
 * keep the page open.
 */
package com.valratia.ui.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.widget.EditText;

import com.dingapp.andriod.z20.R;
import com.valratia.ShopTestCase;
import com.valratia.core.app.StubActivity;
import com.valratia.user.pay.weixin.MD5;

import org.junit.Before;
import org.junit.Test;

public class ChangeTradePasswordFragmentTest extends ShopTestCase {

    private StubActivity page;
    /** The code the stand-in sent by SMS. */
    private String code;

    /** The page as the pay page's "forgot password" opens it, the SMS code then sent. */
    @Before
    public void openWithCode() throws Exception {
        signIn(BUYER, BUYER_PASSWORD, "personal");
        Bundle bundle = new Bundle();
        bundle.putString("phone", BUYER);
        page = openPage("change_trade_password", bundle);
        code = smsCodeSentTo(BUYER, () -> click(page, R.id.tv_send_code));
    }

    private void fill(String code, String password, String again) {
        ((EditText) page.findViewById(R.id.et_captcha)).setText(code);
        ((EditText) page.findViewById(R.id.et_password)).setText(password);
        ((EditText) page.findViewById(R.id.et_confirm_password)).setText(again);
        click(page, R.id.tv_confirm);
    }

    /**
     * The password goes as the upper-cased MD5.getMessageDigest string. The tests expect payInfo
     * to be empty for a match and "wrong" otherwise.
     */
    private String checkPassword(String password) throws Exception {
        return post("/api/v4/pingan/bindCard/checkPassword",
                "password", MD5.getMessageDigest(password.getBytes()).toUpperCase())
                .getAsJsonObject("data").get("payInfo").getAsString();
    }

    @Test
    public void theSmsCodeSetsANewTradePassword() throws Exception {
        assertTrue(texts(page).contains(BUYER));

        fill(code, "246810", "246810");

        assertEquals("修改支付密码成功", lastToast());
        assertTrue(page.isFinishing());
        assertEquals("", checkPassword("246810"));
    }

    @Test
    public void aWrongSmsCodeIsRefused() throws Exception {
        // Only the first digit changes, so the length stays the same: '9' becomes '1' and any
        // other digit goes up by one. For example, 4821 becomes 5821.
        String wrong = code.charAt(0) == '9' ? "1" + code.substring(1) : (char) (code.charAt(0) + 1) + code.substring(1);

        fill(wrong, "246810", "246810");

        assertEquals("验证码错误", lastToast());
        assertFalse(page.isFinishing());
        assertEquals("wrong", checkPassword("246810"));
    }
}
