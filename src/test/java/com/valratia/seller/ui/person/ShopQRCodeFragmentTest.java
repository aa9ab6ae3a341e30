/*
 * Decodes the shop QR code the page draws and checks that it points to the shop's page, then saves
 * the poster through the more menu. The code's pixels are read from the view's background bitmap
 * and decoded with ZXing. Storage permissions are granted only before the save step. The save is
 * checked by counting files in the target folder and reading the toast.
 */
package com.valratia.seller.ui.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;

import com.dingapp.andriod.z20.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.valratia.ShopTestCase;
import com.valratia.core.app.StubActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.EnumMap;
import java.util.Map;

/**
 * Native graphics mode makes Robolectric draw real pixels; without it the bitmap could not be
 * decoded as a QR code.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShopQRCodeFragmentTest extends ShopTestCase {

    /** Profile → shop QR code: the poster shows a code of the shop's page, which can be saved. */
    @Test
    public void shopOwnerShowsAndSavesTheShopsQRCode() throws Exception {
        signIn(SHOP_OWNER, SHOP_OWNER_PASSWORD, "shop");
        StubActivity info = openPage("seller_member_personal_info", null);
        click(info, R.id.ll_shop_code);
        StubActivity code = (StubActivity) followStarted(info);
        assertTrue(texts(code).contains("城东家电店"));

        // The code is drawn as the background of that layout, so the cast fails if the background
        // is ever anything other than a BitmapDrawable.
        Bitmap qr = ((BitmapDrawable) code.findViewById(R.id.ll_qr_code).getBackground()).getBitmap();
        // One ARGB int per pixel; a 300×300 code, for example, needs 90,000 entries.
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // TRY_HARDER makes the reader spend more effort on a code drawn at a small or odd scale.
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        // Pixels become luminance values, the hybrid binarizer turns them black and white, and the
        // reader decodes them; if no code is found, decode throws and the test fails.
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels))), hints).getText();
        // The decoded text is the shop page address with the shop id 201.
        assertEquals(baseUrl + "/shop?shopId=201", text);

        grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        click(code, R.id.iv_more);
        tap(latestDialog(), R.id.tv_save_picture);
        // listFiles returns null when the folder is missing, so a failed save shows up as a
        // NullPointerException on the next line.
        File[] saved = new File(Environment.getExternalStorageDirectory(), "ExampleShop/Portrait").listFiles();
        // Exactly one file: the folder starts empty and the save writes a single picture.
        assertEquals(1, saved.length);
        assertTrue(lastToast().startsWith("图片保存在"));
    }
}
