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

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChangeTradePasswordFragmentTest extends ShopTestCase {

    /** The page as the pay page's "forgot password" opens it, the SMS code already sent. */
    private StubActivity openWithCode(StringBuilder code) {
        Bundle bundle = new Bundle();
        bundle.putString("phone", BUYER);
        StubActivity page = openPage("change_trade_password", bundle);
        PrintStream console = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            click(page, R.id.tv_send_code);
        } finally {
            System.setOut(console);
        }
        // The stand-in prints the code it sent, as an SMS would bring it.
        Matcher sent = Pattern.compile("\\[SMS\\] code for " + BUYER + " .*: (\\d+)").matcher(printed.toString());
        assertTrue(printed.toString(), sent.find());
        code.append(sent.group(1));
        return page;
    }

    private static void fill(StubActivity page, String code, String password, String again) {
        ((EditText) page.findViewById(R.id.et_captcha)).setText(code);
        ((EditText) page.findViewById(R.id.et_password)).setText(password);
        ((EditText) page.findViewById(R.id.et_confirm_password)).setText(again);
        click(page, R.id.tv_confirm);
    }

    private String checkPassword(String password) throws Exception {
        return post("/api/v4/pingan/bindCard/checkPassword",
                "password", MD5.getMessageDigest(password.getBytes()).toUpperCase())
                .getAsJsonObject("data").get("payInfo").getAsString();
    }

    @Test
    public void theSmsCodeSetsANewTradePassword() throws Exception {
        signIn(BUYER, BUYER_PASSWORD, "personal");
        StringBuilder code = new StringBuilder();
        StubActivity page = openWithCode(code);
        assertTrue(texts(page).contains(BUYER));

        fill(page, code.toString(), "246810", "246810");

        assertEquals("修改支付密码成功", lastToast());
        assertTrue(page.isFinishing());
        assertEquals("", checkPassword("246810"));
    }

    @Test
    public void aWrongSmsCodeIsRefused() throws Exception {
        signIn(BUYER, BUYER_PASSWORD, "personal");
        StringBuilder code = new StringBuilder();
        StubActivity page = openWithCode(code);
        String wrong = code.charAt(0) == '9' ? "1" + code.substring(1) : (char) (code.charAt(0) + 1) + code.substring(1);

        fill(page, wrong, "246810", "246810");

        assertEquals("验证码错误", lastToast());
        assertFalse(page.isFinishing());
        assertEquals("wrong", checkPassword("246810"));
    }
}
