package com.valratia.seller.ui.whitebar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.dingapp.andriod.z20.R;
import com.google.gson.JsonObject;
import com.valratia.ShopTestCase;
import com.valratia.core.app.StubActivity;
import com.valratia.http.NetworkIdler;
import com.valratia.view.photopickup.Image;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import static com.valratia.seller.ui.PageViews.viewTexts;

public class WhiteBarSelectFragmentTest extends ShopTestCase {

    /** Repaying a white bar: the transfer voucher goes up and the bar waits for the supplier. */
    @Test
    public void repaymentVoucherWaitsForTheSupplier() throws Exception {
        signIn(SHOP_OWNER, SHOP_OWNER_PASSWORD, "shop");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        StubActivity bars = openPage("seller_white_bar", null);
        click(bars, R.id.tv_repay);
        StubActivity repay = (StubActivity) followStarted(bars);
        assertTrue(texts(repay).toString(), texts(repay).containsAll(java.util.Arrays.asList("华东家电供应链", "1800.00")));

        // The voucher comes from the album.
        click(repay, R.id.iv_photo_upload);
        Intent album = shadowOf(repay).getNextStartedActivity();
        File file = new File(repay.getCacheDir(), "voucher.png");
        Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
        }
        ArrayList<Image> chosen = new ArrayList<>();
        chosen.add(new Image(file.getAbsolutePath(), file.getName(), 0L));
        shadowOf(repay).receiveResult(album, Activity.RESULT_OK, new Intent().putExtra("select_result", chosen));
        click(repay, R.id.tv_confirm);
        for (int i = 0; i < 10; i++) {
            NetworkIdler.idle();
        }

        assertTrue(viewTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("提交成功"));
        JsonObject bar = post("/api/v4/whiteBar/shop/list").getAsJsonArray("items").get(0).getAsJsonObject();
        assertEquals("WAITCONFIRM", bar.get("repayState").getAsString());
    }
}
