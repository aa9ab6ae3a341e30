package com.valratia.scan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.dingapp.andriod.z20.R;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.valratia.core.app.StubActivity;
import com.valratia.http.NetworkIdler;
import com.valratia.seller.ShopOwnerTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NewMobileCashScanFragmentTest extends ShopOwnerTestCase {

    /** The gallery: one picture, whose file the scanner reads. */
    public static class Gallery extends ContentProvider {
        public static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    public static String barcodePicture(String code) throws Exception {
        BitMatrix matrix = new MultiFormatWriter().encode(code, BarcodeFormat.EAN_13, 600, 240);
        BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < matrix.getWidth(); x++) {
            for (int y = 0; y < matrix.getHeight(); y++) {
                image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        File file = File.createTempFile("barcode", ".png");
        file.deleteOnExit();
        ImageIO.write(image, "png", file);
        return file.getAbsolutePath();
    }

    @Test
    public void aPictureOfAGoodsBarcodeAddsTheGoodsToTheTillCart() throws Exception {
        signInShopOwner();
        Gallery.path = barcodePicture("6901234500011");
        Robolectric.buildContentProvider(Gallery.class).create("shop.test.gallery");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Bundle bundle = new Bundle();
        bundle.putLong("shopId", 201L);
        bundle.putInt("ScanMode", 0x300);
        bundle.putString("SCANCODE", "GoodsCode");
        StubActivity scan = openPage("mobile_cash_scan_new", bundle);

        click(scan, R.id.iv_pic);
        ShadowActivity.IntentForResult pick = shadowOf(scan).getNextStartedActivityForResult();
        shadowOf(scan).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://shop.test.gallery/1")));
        for (int i = 0; i < 50 && !dialogShowing(); i++) {
            Thread.sleep(100);
            NetworkIdler.idle();
        }
        tap(latestDialog().getWindow().getDecorView(), R.id.tv_sku_confirm);

        JsonObject line = post("/api/v4/goods/mobile/cashier/goodsList").getAsJsonObject("data")
                .getAsJsonArray("goodsLists").get(0).getAsJsonObject();
        assertEquals("格力变频空调 KFR-35", line.get("goodsName").getAsString());
    }

    public static boolean dialogShowing() {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing();
    }
}
