/*
 * Checks that a new shop photo on the qualification page sends a certified shop back to review.
 * Sign-in and permissions come first, then the profile page opens the qualification page. The
 * photo is handed back as if from the cropper and uploaded, and the test waits for the upload
 * before submitting. The result is checked twice: in the status text on the profile page and in
 * the application stored on the server.
 */
package com.valratia.seller.ui.person;

import static org.junit.Assert.assertTrue;

import android.Manifest;

import com.dingapp.andriod.z20.R;
import com.google.gson.JsonObject;
import com.valratia.AppConstants;
import com.valratia.ShopTestCase;
import com.valratia.core.app.StubActivity;

import org.junit.Test;

public class SellerQualificationFragmentTest extends ShopTestCase {

    /** Profile → qualification: a new shop photo is uploaded and the papers go back to review. */
    @Test
    public void newShopPhotoSendsTheQualificationBackToReview() throws Exception {
        signIn(SHOP_OWNER, SHOP_OWNER_PASSWORD, "shop");
        // Picking a photo uses storage and the camera, so these permissions are granted before any
        // page opens.
        grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        StubActivity info = openPage("seller_member_personal_info", null);
        // The shop starts out certified, so the status change after the submit comes from this
        // test.
        assertTrue(texts(info).contains("已认证"));
        click(info, R.id.ll_business_qualification);
        StubActivity papers = (StubActivity) followStarted(info);

        // The shop photo: the cropper hands back the picture, which is uploaded at once.
        click(papers, R.id.iv_qualification_stores);
        handBackCroppedPicture(papers, "shop.png");
        // The upload runs in the background; waiting here means the submit carries the uploaded
        // address and not an unfinished one.
        waitForBackgroundWork();
        click(papers, R.id.tv_qualification_submit);

        assertTrue(papers.isFinishing());
        // The profile page left behind must refresh its status to "under review" once the
        // qualification page finishes.
        assertTrue(texts(info).toString(), texts(info).contains("认证中"));
        JsonObject apply = post(AppConstants.UPDATESHOPAPPLY_DETAIL).getAsJsonObject("data");
        // The stored image address sits under the server's upload path, which shows the picture
        // went through the upload.
        assertTrue(apply.toString(), apply.get("shopImgUrl").getAsString().startsWith(baseUrl + "/upload/"));
    }
}
