package com.valratia.seller.ui.uploadcommoditypictures;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.os.Bundle;
import android.view.KeyEvent;

import com.dingapp.andriod.z20.R;
import com.google.gson.JsonObject;
import com.valratia.ShopTestCase;
import com.valratia.core.app.StubActivity;

import org.junit.Test;

public class AddUploadCommodityPicturesFragmentTest extends ShopTestCase {

    /** A picture picked and cropped for a SKU row is uploaded, and saving gives that SKU the picture. */
    @Test
    public void skuPictureIsUploadedAndSaved() throws Exception {
        signIn(SHOP_OWNER, SHOP_OWNER_PASSWORD, "shop");
        grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        Bundle bundle = new Bundle();
        bundle.putLong("shopId", 201L);
        bundle.putLong("goodsId", 501L);
        StubActivity add = openPage("add_upload_commodity_pictures", bundle);
        assertTrue(texts(add).toString(), texts(add).contains("1.5匹 白色"));

        // Saving needs a main picture too.
        click(add, R.id.iv_main_figure);
        handBackCroppedPicture(add, "main.jpg");
        waitForBackgroundWork();
        // The SKU row's picture opens the album; the cropper hands back the picture.
        click(add, R.id.iv_skuproduct_pic);
        handBackCroppedPicture(add, "sku.jpg");
        waitForBackgroundWork();
        click(add, R.id.tv_save);

        JsonObject sku = post("/api/v4/shop/cashier/goodsDetail4UploadPic", "shopId", "201", "goodsId", "501")
                .getAsJsonObject("data").getAsJsonArray("skuInfos").get(0).getAsJsonObject();
        assertEquals(5011, sku.get("skuId").getAsInt());
        assertTrue(sku.toString(), sku.get("skuPicId").getAsLong() > 0);
        assertTrue(sku.get("skuPicUrl").getAsString().startsWith(baseUrl + "/upload/"));
    }

    /** With nothing uploaded yet, the Back key leaves the screen. */
    @Test
    public void backKeyLeavesWithoutAnUpload() throws Exception {
        signIn(SHOP_OWNER, SHOP_OWNER_PASSWORD, "shop");
        Bundle bundle = new Bundle();
        bundle.putLong("shopId", 201L);
        bundle.putLong("goodsId", 501L);
        StubActivity add = openPage("add_upload_commodity_pictures", bundle);

        add.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        add.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));

        assertTrue(add.isFinishing());
    }
}
