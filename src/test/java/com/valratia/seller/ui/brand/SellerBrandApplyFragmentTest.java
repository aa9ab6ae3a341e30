package com.valratia.seller.ui.brand;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.TextView;

import com.dingapp.andriod.z20.R;
import com.google.gson.JsonObject;
import com.valratia.core.app.StubActivity;
import com.valratia.http.NetworkIdler;
import com.valratia.seller.ShopOwnerTestCase;
import com.valratia.view.photopickup.Image;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class SellerBrandApplyFragmentTest extends ShopOwnerTestCase {

    @Test
    public void anApplicationWithItsLicencePhotoIsFiledForReview() throws Exception {
        signInShopOwner();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Bundle bundle = new Bundle();
        bundle.putString("brandName", "清风");
        bundle.putLong("shopId", 201L);
        bundle.putInt("brandId", 401);
        bundle.putInt("supId", 51);
        StubActivity apply = openPage("brand_apply", bundle);

        click(apply, R.id.iv_photo_upload);
        ShadowActivity.IntentForResult picker = shadowOf(apply).getNextStartedActivityForResult();
        ArrayList<Image> picked = new ArrayList<>();
        picked.add(new Image(photo(apply).getPath(), "licence.png", System.currentTimeMillis()));
        shadowOf(apply).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("select_result", picked));
        click(apply, R.id.tv_confirm);
        for (int i = 0; i < 5; i++) {
            NetworkIdler.idle();
        }

        assertEquals("提交成功", ((TextView) latestDialog().findViewById(R.id.tv_title)).getText().toString());
        JsonObject supplier = post("/api/v4/brandManage/brandSupInfo", "brandId", "401").getAsJsonArray("items")
                .get(0).getAsJsonObject();
        assertEquals("reviewing", supplier.get("status").getAsString());
    }

    private static File photo(Activity activity) throws Exception {
        File file = new File(activity.getCacheDir(), "licence.png");
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
        }
        return file;
    }
}
