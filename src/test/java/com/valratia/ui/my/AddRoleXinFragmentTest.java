/*
 * Walks a buyer through opening a shop on the same account. The role page's shop entry leads to a
 * form that must show the buyer's phone. The test fills it with an SMS code, shop and contact
 * details, an identity number, a map-picked place, three album pictures and a cropped shop
 * picture. It ticks the agreement and submits. Confirming the dialog must lead to login, and
 * switching to the shop role through the API must then succeed.
 */
package com.valratia.ui.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.widget.CheckBox;
import android.widget.EditText;

import com.dingapp.andriod.z20.R;
import com.google.gson.JsonObject;
import com.valratia.AppConstants;
import com.valratia.ShopTestCase;
import com.valratia.core.app.StubActivity;

import org.junit.Test;

public class AddRoleXinFragmentTest extends ShopTestCase {

    /** 角色变更 → 门店 → 开通门店: the buyer keeps the password, fills the shop in, and the account gets the shop role. */
    @Test
    public void aBuyerOpensAShopOnTheAccount() throws Exception {
        // The map result is registered before any page opens. The map pick later searches a term
        // and chooses this place by its name.
        mapFinds("文三路电子市场", "文三路 259 号", "杭州市", 30.28, 120.13, 330106);
        grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        signIn(BUYER, BUYER_PASSWORD, "personal");
        StubActivity roles = openPage("change_role", null);
        click(roles, R.id.ll_shop);
        StubActivity form = (StubActivity) followStarted(roles);
        assertTrue(texts(form).contains(BUYER));

        String code = smsCodeSentTo(BUYER, () -> click(form, R.id.tv_send_code));
        // The password hint must be showing, matching the buyer keeping the existing password.
        assertTrue(form.findViewById(R.id.tv_password_hint).isShown());
        ((EditText) form.findViewById(R.id.et_captcha)).setText(code);
        ((EditText) form.findViewById(R.id.et_shop_name)).setText("文三便利店");
        ((EditText) form.findViewById(R.id.et_contact_name)).setText("张一");
        ((EditText) form.findViewById(R.id.et_id_code)).setText("330106199001011111");
        pickPlaceOnTheMap(form, "电子市场", "文三路电子市场");
        ((EditText) form.findViewById(R.id.et_house_number)).setText("1 号");
        pickFromAlbum(form, R.id.ll_business_license, "licence.png");
        waitForBackgroundWork();
        pickFromAlbum(form, R.id.ll_identity_card_positive, "front.png");
        waitForBackgroundWork();
        pickFromAlbum(form, R.id.ll_identity_card_negative, "back.png");
        waitForBackgroundWork();
        handBackCroppedPicture(form, "shop.png");
        waitForBackgroundWork();
        ((CheckBox) form.findViewById(R.id.cb_agreement)).setChecked(true);
        click(form, R.id.tv_submit);

        // The dialog after submitting must be confirmed before the login page is started.
        latestDialog().findViewById(R.id.tv_confirm).performClick();
        assertEquals("login", ((StubActivity) followStarted(form)).getPageName());
        JsonObject switched = post(AppConstants.url_change_role, "role", "shop");
        assertTrue(switched.toString(), switched.get("success").getAsBoolean());
    }
}
