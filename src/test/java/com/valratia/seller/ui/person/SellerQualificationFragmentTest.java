package com.valratia.seller.ui.person;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.dingapp.andriod.z20.R;
import com.google.gson.JsonObject;
import com.valratia.AppConstants;
import com.valratia.ShopTestCase;
import com.valratia.core.app.StubActivity;
import com.valratia.http.NetworkIdler;
import com.yalantis.ucrop.UCrop;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

public class SellerQualificationFragmentTest extends ShopTestCase {

    /** Profile → qualification: a new shop photo is uploaded and the papers go back to review. */
    @Test
    public void newShopPhotoSendsTheQualificationBackToReview() throws Exception {
        signIn(SHOP_OWNER, SHOP_OWNER_PASSWORD, "shop");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        StubActivity info = openPage("seller_member_personal_info", null);
        assertTrue(texts(info).contains("已认证"));
        click(info, R.id.ll_business_qualification);
        StubActivity papers = (StubActivity) followStarted(info);

        // The shop photo: the cropper hands back the picture, which is uploaded at once.
        click(papers, R.id.iv_qualification_stores);
        page(papers).onActivityResult(UCrop.REQUEST_CROP, Activity.RESULT_OK,
                new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, Uri.fromFile(picture(papers))));
        for (int i = 0; i < 10; i++) {
            NetworkIdler.idle();
        }
        click(papers, R.id.tv_qualification_submit);

        assertTrue(papers.isFinishing());
        assertTrue(texts(info).toString(), texts(info).contains("认证中"));
        JsonObject apply = post(AppConstants.UPDATESHOPAPPLY_DETAIL).getAsJsonObject("data");
        assertTrue(apply.toString(), apply.get("shopImgUrl").getAsString().startsWith("/upload/"));
    }

    private static File picture(Activity activity) throws Exception {
        File file = new File(activity.getCacheDir(), "shop.png");
        Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
        }
        return file;
    }
}
