/*
 * Tests the goods picture upload page for goods 501 of shop 201: a SKU picture, replacing the main
 * picture, and leaving with the Back key. Each picture is handed back as if from the cropper, and
 * the test waits for its upload before the next tap. Saved values are then read back from the
 * server through the goods picture detail. The replacement test saves once, reopens the page, and
 * replaces the main picture in the preview screen by calling its activity result directly. It then
 * leaves with the preview's back icon and saves again, and the stored main picture address must
 * differ from the first.
 */
package com.valratia.seller.ui.uploadcommoditypictures;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;

import com.dingapp.andriod.z20.R;
import com.google.gson.JsonObject;
import com.valratia.ShopTestCase;
import com.valratia.core.app.StubActivity;
import com.yalantis.ucrop.UCrop;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;

public class AddUploadCommodityPicturesFragmentTest extends ShopTestCase {

    /**
     * Opens the page for shop 201 and goods 501, both passed as longs; the second test reopens it
     * to load what was saved before.
     */
    private StubActivity openTheAirConditionersPictures() throws Exception {
        Bundle bundle = new Bundle();
        bundle.putLong("shopId", 201L);
        bundle.putLong("goodsId", 501L);
        return openPage("add_upload_commodity_pictures", bundle);
    }

    /** A picture picked and cropped for a SKU row is uploaded, and saving gives that SKU the picture. */
    @Test
    public void skuPictureIsUploadedAndSaved() throws Exception {
        signIn(SHOP_OWNER, SHOP_OWNER_PASSWORD, "shop");
        grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        StubActivity add = openTheAirConditionersPictures();
        // The page lists the goods' SKU rows, here the 1.5-horsepower white one.
        assertTrue(texts(add).toString(), texts(add).contains("1.5匹 白色"));

        // Saving needs a main picture too.
        click(add, R.id.iv_main_figure);
        handBackCroppedPicture(add, "main.jpg");
        // Waits for this upload before the next tap, so the two uploads do not overlap.
        waitForBackgroundWork();
        // The SKU row's picture opens the album; the cropper hands back the picture.
        click(add, R.id.iv_skuproduct_pic);
        handBackCroppedPicture(add, "sku.jpg");
        waitForBackgroundWork();
        // Saving sends the main picture and the SKU picture together.
        click(add, R.id.tv_save);

        // Reads the goods back from the server and takes the first SKU, the one given a picture
        // above.
        JsonObject sku = post("/api/v4/shop/cashier/goodsDetail4UploadPic", "shopId", "201", "goodsId", "501")
                .getAsJsonObject("data").getAsJsonArray("skuInfos").get(0).getAsJsonObject();
        assertEquals(5011, sku.get("skuId").getAsInt());
        // A positive picture id shows the SKU now points to a stored picture.
        assertTrue(sku.toString(), sku.get("skuPicId").getAsLong() > 0);
        assertTrue(sku.get("skuPicUrl").getAsString().startsWith(baseUrl + "/upload/"));
    }

    /** A main picture replaced in the preview and left with its back icon is the one saved. */
    @Test
    public void pictureReplacedInThePreviewIsSaved() throws Exception {
        signIn(SHOP_OWNER, SHOP_OWNER_PASSWORD, "shop");
        grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        StubActivity add = openTheAirConditionersPictures();
        click(add, R.id.iv_main_figure);
        handBackCroppedPicture(add, "main.jpg");
        waitForBackgroundWork();
        click(add, R.id.tv_save);
        // Keeps the main picture address saved the first time, to compare with the later save.
        String first = post("/api/v4/shop/cashier/goodsDetail4UploadPic", "shopId", "201", "goodsId", "501")
                .getAsJsonObject("data").get("picUrl").getAsString();

        // Tapping the picture now opens its preview, where it is replaced.
        add = openTheAirConditionersPictures();
        // With a picture already saved, the same tap opens the preview instead of the album.
        click(add, R.id.iv_main_figure);
        ReviewZoomImagesActivity preview = (ReviewZoomImagesActivity) followStarted(add);
        // Writes a blank 300×300 JPEG into the preview's cache folder to stand as the newly
        // cropped picture.
        File other = new File(preview.getCacheDir(), "other.jpg");
        try (FileOutputStream out = new FileOutputStream(other)) {
            Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Calls the preview's result handler directly, with the crop request code and the file as
        // the cropper's output.
        preview.onActivityResult(UCrop.REQUEST_CROP, Activity.RESULT_OK,
                new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, Uri.fromFile(other)));
        // The replacement is uploaded in the background; waiting lets the back icon hand back the
        // uploaded picture.
        waitForBackgroundWork();
        // Leaving by the back icon passes the new picture back to the upload page.
        click(preview, R.id.iv_back);
        click(add, R.id.tv_save);

        String saved = post("/api/v4/shop/cashier/goodsDetail4UploadPic", "shopId", "201", "goodsId", "501")
                .getAsJsonObject("data").get("picUrl").getAsString();
        // The second save stores a different address, so the replaced picture is the one kept.
        assertNotEquals(first, saved);
    }

    /** With nothing uploaded yet, the Back key leaves the screen. */
    @Test
    public void backKeyLeavesWithoutAnUpload() throws Exception {
        signIn(SHOP_OWNER, SHOP_OWNER_PASSWORD, "shop");
        StubActivity add = openTheAirConditionersPictures();

        // Both the down and the up event are sent, as a real key press sends them.
        add.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        add.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));

        // With nothing uploaded, Back closes the page without asking first.
        assertTrue(add.isFinishing());
    }
}
