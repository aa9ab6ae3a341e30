/*
 * Encodes the text into a module matrix with ZXing, copies the matrix into an ARGB bitmap pixel by
 * pixel, and then optionally draws a logo over the centre.
 */
package com.valratia.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Map;

/**
 * QR code bitmaps drawn with ZXing.
 */
public class QRCodeUtil {

    private QRCodeUtil() {
    }

    /**
     * A size x size QR code of the content, black on white, with the logo drawn in the centre at
     * logoPercent percent of the size (high error correction keeps it readable). Null for empty
     * content or when encoding fails.
     */
    public static Bitmap createQRCodeBitmap(String content, int size, Bitmap logo, int logoPercent) {
        if (content == null || content.length() == 0 || size <= 0) {
            return null;
        }
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        // A one-module quiet zone keeps a thin white border around the code, and UTF-8 lets
        // non-ASCII content encode.
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix;
        try {
            // Asking for size x size makes the writer scale the modules up to fill that area, so
            // the matrix can be read at every bitmap pixel.
            matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
        int[] pixels = new int[size * size];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                // Row-major order: pixel (x, y) goes at y * size + x, which matches setPixels with
                // a stride of size.
                pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, size, 0, 0, size, size);
        if (logo != null && logoPercent > 0 && logoPercent < 100) {
            int logoSize = size * logoPercent / 100;
            // Centres the logo: size 400 at 20 percent gives an 80px square from 160 to 240 on
            // both axes, and the null source rect scales the whole logo into it.
            int left = (size - logoSize) / 2;
            Canvas canvas = new Canvas(bitmap);
            canvas.drawBitmap(logo, null, new Rect(left, left, left + logoSize, left + logoSize), null);
        }
        return bitmap;
    }
}
