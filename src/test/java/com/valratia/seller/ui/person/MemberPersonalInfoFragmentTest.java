/*
 * Checks editing the shop owner's profile. Each test taps a row on the profile page opened in
 * setup, types into the edit page that opens, saves through edit, and then reads the server
 * profile through profile. Accepted edits close the edit page and reach the server. A name
 * containing a digit is refused, the page stays open and the old name is kept.
 */
package com.valratia.seller.ui.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.dingapp.andriod.z20.R;
import com.google.gson.JsonObject;
import com.valratia.AppConstants;
import com.valratia.ShopTestCase;
import com.valratia.core.app.StubActivity;
import com.valratia.core.db.dao.MemberDao;

import org.junit.Before;
import org.junit.Test;

public class MemberPersonalInfoFragmentTest extends ShopTestCase {

    /**
     * Reopened for every test by openProfile; edit taps its rows.
     */
    private StubActivity info;

    @Before
    public void openProfile() throws Exception {
        signIn(SHOP_OWNER, SHOP_OWNER_PASSWORD, "shop");
        // As the "me" tab's header opens it.
        info = openPage("seller_member_personal_info", null);
    }

    /** Taps the profile row, types the value into the edit page and saves it. */
    private StubActivity edit(int row, int field, String value) {
        click(info, row);
        StubActivity page = (StubActivity) followStarted(info);
        ((EditText) page.findViewById(field)).setText(value);
        click(page, R.id.tv_sure);
        return page;
    }

    /**
     * Fetches the profile from the server, so checks see what was saved rather than what the page
     * shows.
     */
    private JsonObject profile() throws Exception {
        return post(AppConstants.url_seller_person_info).getAsJsonObject("data");
    }

    @Test
    public void shopOwnerRenamesTheShop() throws Exception {
        assertTrue(texts(info).contains("城东家电店"));
        StubActivity page = edit(R.id.ll_shop_name, R.id.et_name, "城东家电旗舰店");

        assertEquals("修改成功", lastToast());
        assertTrue(page.isFinishing());
        assertEquals("城东家电旗舰店", profile().get("shopName").getAsString());
        // The new shop name is also written to the local member record, not only to the server.
        assertEquals("城东家电旗舰店", new MemberDao().get().getShopName());
    }

    @Test
    public void shopOwnerChangesTheOwnersName() throws Exception {
        StubActivity page = edit(R.id.ll_owner_name, R.id.et_name, "王小二");

        assertTrue(page.isFinishing());
        assertEquals("王小二", profile().get("contactName").getAsString());
    }

    @Test
    public void anOwnersNameWithADigitIsRefused() throws Exception {
        // A digit in the owner's name is refused with a toast.
        StubActivity page = edit(R.id.ll_owner_name, R.id.et_name, "王2");

        assertEquals("店主姓名中不可包含数字", lastToast());
        assertFalse(page.isFinishing());
        // The server still has the original name, so the refused edit was not saved.
        assertEquals("王二", profile().get("contactName").getAsString());
    }

    @Test
    public void shopOwnerChangesTheContactPhone() throws Exception {
        // The phone row uses a different field, et_phone, instead of et_name.
        StubActivity page = edit(R.id.ll_contact_type, R.id.et_phone, "13900000009");

        assertTrue(page.isFinishing());
        assertEquals("13900000009", profile().get("contactMobile").getAsString());
    }

    @Test
    public void shopOwnerChangesTheBusinessScope() throws Exception {
        StubActivity page = edit(R.id.ll_business_project, R.id.et_business_project, "空调安装与清洗");

        assertTrue(page.isFinishing());
        assertEquals("空调安装与清洗", profile().get("businessScope").getAsString());
    }
}
