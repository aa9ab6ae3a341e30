/*
 * Walks a new shop's application from the login page to the under-review answer at its next login.
 * The application page is started over the login page, then filled field by field. It is given a
 * map place and four pictures and submitted. Closing the confirmation dialog finishes it, so the
 * same login page instance is then used to log in.
 */
package com.valratia.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.dingapp.andriod.z20.R;
import com.valratia.ShopTestCase;
import com.valratia.core.app.StubActivity;

import org.junit.Test;

public class NewRegisterShopApplyFragmentTest extends ShopTestCase {

    /**
     * A phone number with no seeded account, so the application registers it.
     */
    private static final String NEW_SHOP = "13800000009";

    /** A new shop applies from the login page; logging in afterwards says it is under review. */
    @Test
    public void newShopAppliesAndIsThenUnderReview() throws Exception {
        // Primes the map search with one place, which the pick below then chooses.
        mapFinds("文三路电子市场", "文三路 259 号", "杭州市", 30.28, 120.13, 330106);
        // Granted so the album and camera pickers open without a permission prompt.
        grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        StubActivity login = openPage("login_new", null);
        click(login, R.id.tv_open_shop);
        StubActivity apply = (StubActivity) followStarted(login);

        ((EditText) apply.findViewById(R.id.et_phone)).setText(NEW_SHOP);
        String code = smsCodeSentTo(NEW_SHOP, () -> click(apply, R.id.tv_send_code));
        ((EditText) apply.findViewById(R.id.et_captcha)).setText(code);
        ((EditText) apply.findViewById(R.id.et_password)).setText("shop009");
        ((EditText) apply.findViewById(R.id.et_shop_name)).setText("文三数码店");
        ((EditText) apply.findViewById(R.id.et_contact_name)).setText("赵九");
        ((EditText) apply.findViewById(R.id.et_id_code)).setText("330106199001019999");

        // The shop's place, found on the map.
        pickPlaceOnTheMap(apply, "电子市场", "文三路电子市场");
        assertTrue(texts(apply).contains("文三路电子市场"));
        ((EditText) apply.findViewById(R.id.et_house_number)).setText("A 座 3 楼");

        // The licence and both sides of the ID card from the album; a shop photo from the cropper.
        pickFromAlbum(apply, R.id.ll_business_license, "licence.png");
        // Each picture's background work finishes before the next pick, so no pick starts while
        // earlier work is pending.
        waitForBackgroundWork();
        pickFromAlbum(apply, R.id.ll_identity_card_positive, "front.png");
        waitForBackgroundWork();
        pickFromAlbum(apply, R.id.ll_identity_card_negative, "back.png");
        waitForBackgroundWork();
        // The shop photo arrives as a cropper result rather than from the album.
        handBackCroppedPicture(apply, "shop.png");
        waitForBackgroundWork();
        ((CheckBox) apply.findViewById(R.id.cb_agreement)).setChecked(true);
        click(apply, R.id.tv_submit);

        Dialog submitted = latestDialog();
        assertEquals(View.VISIBLE, submitted.findViewById(R.id.tv_submit_audit).getVisibility());
        submitted.findViewById(R.id.tv_know).performClick();
        // Closing the dialog ends the application page and leaves the login page below it.
        assertTrue(apply.isFinishing());

        ((CheckBox) login.findViewById(R.id.cb_agreement)).setChecked(true);
        ((EditText) login.findViewById(R.id.et_account)).setText(NEW_SHOP);
        ((EditText) login.findViewById(R.id.et_password)).setText("shop009");
        click(login, R.id.tv_login);
        // The new account now meets the audit dialog's under-review line.
        assertEquals(View.VISIBLE, latestDialog().findViewById(R.id.tv_audit).getVisibility());
    }
}
