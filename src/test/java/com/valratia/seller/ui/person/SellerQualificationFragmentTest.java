/*
 * Tests the shop qualification page reached from the seller's profile, where photos of papers are
 * picked, cropped and uploaded, and the application is resubmitted. One test replaces the shop
 * photo and checks that the profile then shows the in-review state. The other takes a licence
 * photo with the camera and recreates the activity before the camera's answer arrives. It then
 * checks that the upload still lands in the licence field. Both read the stored application back
 * and require the photo URL to start with the test server's upload path.
 */
package com.valratia.seller.ui.person;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.dingapp.andriod.z20.R;
import com.google.gson.JsonObject;
import com.valratia.AppConstants;
import com.valratia.ShopTestCase;
import com.valratia.core.app.StubActivity;
import com.valratia.http.NetworkIdler;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.OutputStream;

public class SellerQualificationFragmentTest extends ShopTestCase {

    /** Profile → qualification: a new shop photo is uploaded and the papers go back to review. */
    @Test
    public void newShopPhotoSendsTheQualificationBackToReview() throws Exception {
        signIn(SHOP_OWNER, SHOP_OWNER_PASSWORD, "shop");
        grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        StubActivity info = openPage("seller_member_personal_info", null);
        // The profile starts out verified, so a later in-review state can only come from the
        // resubmission.
        assertTrue(texts(info).contains("已认证"));
        click(info, R.id.ll_business_qualification);
        StubActivity papers = (StubActivity) followStarted(info);

        // The shop photo: the cropper hands back the picture, which is uploaded at once.
        click(papers, R.id.iv_qualification_stores);
        handBackCroppedPicture(papers, "shop.png");
        waitForBackgroundWork();
        // Submitted only after the upload has finished, so the new URL is part of the application.
        click(papers, R.id.tv_qualification_submit);

        assertTrue(papers.isFinishing());
        // The profile page, still open beneath, must show the in-review state once the papers page
        // finishes.
        assertTrue(texts(info).toString(), texts(info).contains("认证中"));
        JsonObject apply = post(AppConstants.UPDATESHOPAPPLY_DETAIL).getAsJsonObject("data");
        assertTrue(apply.toString(), apply.get("shopImgUrl").getAsString().startsWith(baseUrl + "/upload/"));
    }

    /** A licence photo taken while the screen turns is still uploaded into the licence box. */
    @Test
    public void licencePhotoTakenWhileTheScreenTurnsIsStillUploaded() throws Exception {
        forgetFileProviderFolders();
        signIn(SHOP_OWNER, SHOP_OWNER_PASSWORD, "shop");
        grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        ActivityController<StubActivity> controller = Robolectric.buildActivity(StubActivity.class,
                StubActivity.ctorJmpIntent("seller_qualification", null)).setup();
        NetworkIdler.idle();
        click(controller.get(), R.id.iv_qualification_license);
        tap(latestDialog(), R.id.tv_take_photo);

        // The camera writes its photo while the page is made anew (the phone turned).
        Uri photo = shadowOf(controller.get()).getNextStartedActivity().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = controller.get().getContentResolver().openOutputStream(photo)) {
            Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Recreating the activity makes a new page, which has to find the pending photo and its
        // target box on its own.
        controller.recreate();
        NetworkIdler.idle();
        // The camera answers the page's take-photo request (code 2).
        page(controller.get()).onActivityResult(2, Activity.RESULT_OK, null);
        waitForBackgroundWork();
        click(controller.get(), R.id.tv_qualification_submit);

        JsonObject apply = post(AppConstants.UPDATESHOPAPPLY_DETAIL).getAsJsonObject("data");
        assertTrue(apply.toString(), apply.get("businessLicenseUrl").getAsString().startsWith(baseUrl + "/upload/"));
    }
}
