/*
 * Opens the member QR code page from the 我的 tab, checks that the member's nickname is shown, and
 * then decodes the drawn QR image with ZXing. The bitmap's pixels are copied into an int array,
 * which becomes an RGB luminance source. That source is binarized by HybridBinarizer and read by
 * QRCodeReader, and the decoded text must be the member's code path.
 */
package com.valratia.user.ui.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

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

import java.util.EnumMap;
import java.util.Map;

/**
 * Native graphics mode makes Robolectric draw real pixels, which the QR decode below needs.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MemberQRCodeFragmentTest extends ShopTestCase {

    /** 我的 → 二维码: the member's name and a QR code of the member's code address. */
    @Test
    public void theMembersQRCodeHoldsTheMembersCode() throws Exception {
        signIn(BUYER, BUYER_PASSWORD, "personal");
        grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        StubActivity main = startApp();
        tap(main, "我的");
        settle();

        click(main, R.id.ll_qr_code);

        StubActivity code = (StubActivity) followStarted(main);
        assertEquals("member_qr_code", code.getPageName());
        assertTrue(texts(code).contains("小林"));
        // The image view must hold a BitmapDrawable, otherwise the casts fail before any decoding.
        Bitmap qr = ((BitmapDrawable) ((ImageView) code.findViewById(R.id.iv_qr_code)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // TRY_HARDER asks ZXing to search more thoroughly, so decoding does not rest on its
        // default fast pass.
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels))), hints).getText();
        // The code must hold the relative member path with memberId 1001.
        assertEquals("/member?memberId=1001", text);
    }
}
