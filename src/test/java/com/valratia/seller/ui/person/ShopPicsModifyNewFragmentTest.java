package com.valratia.seller.ui.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.dingapp.andriod.z20.R;
import com.google.gson.JsonArray;
import com.valratia.AppConstants;
import com.valratia.ShopTestCase;
import com.valratia.core.app.StubActivity;
import com.valratia.http.NetworkIdler;
import com.yalantis.ucrop.UCrop;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

public class ShopPicsModifyNewFragmentTest extends ShopTestCase {

    /** Profile → shop photos: a second photo is added, uploaded and saved after the first. */
    @Test
    public void shopOwnerAddsAShopPhoto() throws Exception {
        signIn(SHOP_OWNER, SHOP_OWNER_PASSWORD, "shop");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        StubActivity info = openPage("seller_member_personal_info", null);
        click(info, R.id.ll_shop_pics);
        StubActivity photos = (StubActivity) followStarted(info);

        // The album's pick is cropped; the cropper hands back the picture.
        page(photos).onActivityResult(UCrop.REQUEST_CROP, Activity.RESULT_OK,
                new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, Uri.fromFile(picture(photos))));
        click(photos, R.id.tv_complete);
        for (int i = 0; i < 10; i++) {
            NetworkIdler.idle();
        }

        assertTrue(photos.isFinishing());
        JsonArray saved = post(AppConstants.url_seller_person_info).getAsJsonObject("data")
                .getAsJsonArray("shopImgList");
        assertEquals(2, saved.size());
        assertEquals("/img/shop201.png", saved.get(0).getAsJsonObject().get("shopImg").getAsString());
        assertTrue(saved.get(1).getAsJsonObject().get("shopImg").getAsString().startsWith("/upload/"));
    }

    private static File picture(Activity activity) throws Exception {
        File file = new File(activity.getCacheDir(), "front.png");
        Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
        }
        return file;
    }
}
