package com.valratia.seller.ui.mobileCash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.dingapp.andriod.z20.R;
import com.google.gson.JsonObject;
import com.valratia.core.app.StubActivity;
import com.valratia.seller.ShopOwnerTestCase;

import org.junit.Test;

public class MobileCashMemberFragmentTest extends ShopOwnerTestCase {

    @Test
    public void choosingAClientLinksItToTheCart() throws Exception {
        signInShopOwner();
        StubActivity page = openPage("mobile_cash_member", null);

        row(page.findViewById(R.id.rv_member), 1).performClick();
        com.valratia.http.NetworkIdler.idle();

        JsonObject cart = post("/api/v4/goods/mobile/cashier/goodsList").getAsJsonObject("data");
        assertEquals("李四装修公司", cart.get("buyMemberName").getAsString());
        assertTrue(page.isFinishing());
    }

    @Test
    public void aNewClientIsRegisteredAndLinked() throws Exception {
        signInShopOwner();
        StubActivity page = openPage("mobile_cash_member", null);

        ((EditText) page.findViewById(R.id.et_member_phone)).setText("13900000009");
        ((EditText) page.findViewById(R.id.et_member_name)).setText("周五");
        click(page, R.id.tv_confirm_relevance);

        JsonObject cart = post("/api/v4/goods/mobile/cashier/goodsList").getAsJsonObject("data");
        assertEquals("周五", cart.get("buyMemberName").getAsString());
    }

    @Test
    public void aClientsMobileIsRegisteredOnlyOnce() throws Exception {
        signInShopOwner();
        StubActivity page = openPage("mobile_cash_member", null);

        ((EditText) page.findViewById(R.id.et_member_phone)).setText("13800000001");
        ((EditText) page.findViewById(R.id.et_member_name)).setText("林一");
        click(page, R.id.tv_confirm_relevance);

        assertEquals("该手机号已是本店客户", lastToast());
        assertEquals(0, post("/api/v4/goods/mobile/cashier/goodsList").getAsJsonObject("data").get("buyMemberId").getAsInt());
    }
}
