package com.valratia.seller.ui.uploadcommoditypictures;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

import com.dingapp.andriod.z20.R;
import com.google.gson.JsonObject;
import com.valratia.ShopTestCase;
import com.valratia.core.app.StubActivity;
import com.valratia.http.NetworkIdler;
import com.yalantis.ucrop.UCrop;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import static com.valratia.seller.ui.PageViews.clickRow;

public class UploadCommodityPicturesFragmentTest extends ShopTestCase {

    /** Pick a shop goods, give it a main picture and save: the goods now has that picture. */
    @Test
    public void mainPictureIsUploadedAndSaved() throws Exception {
        signIn(SHOP_OWNER, SHOP_OWNER_PASSWORD, "shop");
        Bundle bundle = new Bundle();
        bundle.putLong("shopId", 201L);
        StubActivity list = openPage("upload_commodity_pictures", bundle);
        // The page loads when shown (onHiddenChanged(false)), as the old page host did.
        page(list).onHiddenChanged(false);
        NetworkIdler.idle();
        assertTrue(texts(list).toString(), texts(list).contains("格力变频空调 KFR-35"));

        clickRow(list.getWindow().getDecorView(), "格力变频空调 KFR-35", R.id.cl_main);
        StubActivity add = (StubActivity) followStarted(list);
        assertTrue(texts(add).toString(), texts(add).contains("格力变频空调 KFR-35"));

        // Tapping the main picture opens the album; the cropper hands back the picture, which is
        // uploaded, then saved.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        click(add, R.id.iv_main_figure);
        page(add).onActivityResult(UCrop.REQUEST_CROP, Activity.RESULT_OK,
                new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, Uri.fromFile(picture(add))));
        for (int i = 0; i < 10; i++) {
            NetworkIdler.idle();
        }
        click(add, R.id.tv_save);

        JsonObject goods = post("/api/v4/shop/cashier/goodsDetail4UploadPic", "shopId", "201", "goodsId", "501")
                .getAsJsonObject("data");
        assertTrue(goods.toString(), goods.get("uploadPic").getAsBoolean());
        assertTrue(goods.get("picUrl").getAsString().startsWith("/upload/"));
    }

    private static File picture(Activity activity) throws Exception {
        File file = new File(activity.getCacheDir(), "main.jpg");
        Bitmap bitmap = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }
}
