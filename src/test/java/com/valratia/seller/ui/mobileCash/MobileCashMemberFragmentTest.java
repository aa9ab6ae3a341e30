/*
 * Exercises the client-linking page of the mobile till as a signed-in shop owner. Each test acts
 * on the page opened in setup and then reads the till cart back from the server, so the assertions
 * check what the server recorded rather than what the page shows. One test picks an existing
 * client, one registers a new client and links it, and one tries to register a phone number the
 * fixture already holds.
 */
package com.valratia.seller.ui.mobileCash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.dingapp.andriod.z20.R;
import com.google.gson.JsonObject;
import com.valratia.core.app.StubActivity;
import com.valratia.http.NetworkIdler;
import com.valratia.seller.ShopOwnerTestCase;

import org.junit.Before;
import org.junit.Test;

public class MobileCashMemberFragmentTest extends ShopOwnerTestCase {

    /**
     * Reopened by openClients before every test, so no test sees another test's edits on it.
     */
    private StubActivity page;

    @Before
    public void openClients() throws Exception {
        signInShopOwner();
        page = openPage("mobile_cash_member", null);
    }

    @Test
    public void choosingAClientLinksItToTheCart() throws Exception {
        // Row index 1 is the fixture client that the cart is expected to carry afterwards, and
        // picking it should also close the page.
        row(page.findViewById(R.id.rv_member), 1).performClick();
        // Drains the link request before the cart is read, so the read does not race it.
        NetworkIdler.idle();

        JsonObject cart = post("/api/v4/goods/mobile/cashier/goodsList").getAsJsonObject("data");
        assertEquals("李四装修公司", cart.get("buyMemberName").getAsString());
        assertTrue(page.isFinishing());
    }

    @Test
    public void aNewClientIsRegisteredAndLinked() throws Exception {
        ((EditText) page.findViewById(R.id.et_member_phone)).setText("13900000009");
        ((EditText) page.findViewById(R.id.et_member_name)).setText("周五");
        click(page, R.id.tv_confirm_relevance);

        JsonObject cart = post("/api/v4/goods/mobile/cashier/goodsList").getAsJsonObject("data");
        assertEquals("周五", cart.get("buyMemberName").getAsString());
    }

    @Test
    public void aClientsMobileIsRegisteredOnlyOnce() throws Exception {
        ((EditText) page.findViewById(R.id.et_member_phone)).setText("13800000001");
        ((EditText) page.findViewById(R.id.et_member_name)).setText("林一");
        click(page, R.id.tv_confirm_relevance);

        assertEquals("该手机号已是本店客户", lastToast());
        // A buyMemberId of 0 means the cart still has no client, so the duplicate number linked
        // nobody.
        assertEquals(0, post("/api/v4/goods/mobile/cashier/goodsList").getAsJsonObject("data").get("buyMemberId").getAsInt());
    }
}
