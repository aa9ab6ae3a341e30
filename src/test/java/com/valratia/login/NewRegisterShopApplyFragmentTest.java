package com.valratia.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.dingapp.andriod.z20.R;
import com.valratia.ShopTestCase;
import com.valratia.core.app.StubActivity;
import com.valratia.http.NetworkIdler;
import com.valratia.user.Screen;
import com.valratia.view.photopickup.Image;
import com.yalantis.ucrop.UCrop;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;

import static com.valratia.seller.ui.PageViews.clickRow;

public class NewRegisterShopApplyFragmentTest extends ShopTestCase {

    private static final String NEW_SHOP = "13800000009";

    @After
    public void forgetPlaces() {
        PoiSearch.setStandInPlaces(null);
        GeoCoder.setStandInAddress(null, null);
    }

    /** A new shop applies from the login page; logging in afterwards says it is under review. */
    @Test
    public void newShopAppliesAndIsThenUnderReview() throws Exception {
        PoiInfo place = new PoiInfo();
        place.name = "文三路电子市场";
        place.address = "文三路 259 号";
        place.city = "杭州市";
        place.location = new LatLng(30.28, 120.13);
        PoiSearch.setStandInPlaces(Collections.singletonList(place));
        GeoCoder.setStandInAddress(330106, null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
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
        click(apply, R.id.ll_select_address);
        StubActivity map = (StubActivity) followStarted(apply);
        ((EditText) map.findViewById(R.id.et_name)).setText("电子市场");
        Screen.settle();
        clickRow(map.getWindow().getDecorView(), "文三路电子市场", R.id.ll_main);
        Screen.settle();
        assertTrue(texts(apply).contains("文三路电子市场"));
        ((EditText) apply.findViewById(R.id.et_house_number)).setText("A 座 3 楼");

        // The licence and both sides of the ID card from the album; a shop photo from the cropper.
        pick(apply, R.id.ll_business_license);
        pick(apply, R.id.ll_identity_card_positive);
        pick(apply, R.id.ll_identity_card_negative);
        page(apply).onActivityResult(UCrop.REQUEST_CROP, Activity.RESULT_OK,
                new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, Uri.fromFile(picture(apply, "shop.png"))));
        idle();
        ((CheckBox) apply.findViewById(R.id.cb_agreement)).setChecked(true);
        click(apply, R.id.tv_submit);

        Dialog submitted = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, submitted.findViewById(R.id.tv_submit_audit).getVisibility());
        submitted.findViewById(R.id.tv_know).performClick();
        assertTrue(apply.isFinishing());

        ((CheckBox) login.findViewById(R.id.cb_agreement)).setChecked(true);
        ((EditText) login.findViewById(R.id.et_account)).setText(NEW_SHOP);
        ((EditText) login.findViewById(R.id.et_password)).setText("shop009");
        click(login, R.id.tv_login);
        Dialog review = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, review.findViewById(R.id.tv_audit).getVisibility());
    }

    /** Taps the picture's box and hands back a picture from the album. */
    private static void pick(StubActivity apply, int box) throws Exception {
        click(apply, box);
        Intent album = shadowOf(apply).getNextStartedActivity();
        ArrayList<Image> chosen = new ArrayList<>();
        File file = picture(apply, box + ".png");
        chosen.add(new Image(file.getAbsolutePath(), file.getName(), 0L));
        shadowOf(apply).receiveResult(album, Activity.RESULT_OK, new Intent().putExtra("select_result", chosen));
        idle();
    }

    private static void idle() {
        for (int i = 0; i < 10; i++) {
            NetworkIdler.idle();
        }
    }

    private static File picture(Activity activity, String name) throws Exception {
        File file = new File(activity.getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
        }
        return file;
    }
}
