package com.valratia.scan.zxing;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.NotFoundException;
import com.google.zxing.Result;
import com.valratia.scan.zxing.decode.Utils;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * The scanner of a scan screen: runs the scan line over the crop frame, watches the light sensor,
 * and reads QR / bar codes with ZXing from a picked picture (scanningImage), reporting to its
 * ScanListener. The camera preview is a device this app does not drive itself: the preview
 * surface stays as the layout has it, and the torch switch only keeps its state (isOpenLight).
 *
 * Scan modes: 0x100 bar codes, 0x200 QR codes, 0x300 (768) both.
 */
public class ScanManager implements SensorEventListener {
    public static final int BARCODE_MODE = 0x100;
    public static final int QRCODE_MODE = 0x200;
    public static final int ALL_MODE = 0x300;

    /**
     * Below this many lux the picture is taken to be too dark.
     */
    private static final float DARK_LUX = 45f;
    private static final int MAX_IMAGE_SIZE = 1600;

    /**
     * Whether the torch is switched on.
     */
    public boolean isOpenLight = false;

    private final View mScanCropView;
    private final ImageView mScanLine;
    private final int mScanMode;
    private final ScanListener mListener;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final SensorManager mSensorManager;
    private final Sensor mLightSensor;
    private Animation mScanLineAnimation;
    private boolean mIsScanning;
    private boolean mIsDark;
    private float mLightValue;

    public ScanManager(Activity activity, SurfaceView scanPreview, View scanContainer, View scanCropView,
                       ImageView scanLine, int scanMode, ScanListener listener) {
        mScanCropView = scanCropView;
        mScanLine = scanLine;
        mScanMode = scanMode;
        mListener = listener;
        mSensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        mLightSensor = mSensorManager == null ? null : mSensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
    }

    /**
     * Prepares the scan line: it runs down the crop frame over and over while scanning.
     */
    public void onCreate() {
        if (mScanLine != null) {
            TranslateAnimation animation = new TranslateAnimation(
                    Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f,
                    Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0.9f);
            animation.setDuration(4500);
            animation.setRepeatCount(Animation.INFINITE);
            animation.setRepeatMode(Animation.RESTART);
            animation.setInterpolator(new LinearInterpolator());
            mScanLineAnimation = animation;
        }
    }

    /**
     * Screen shown: scanning (re)starts and the light sensor is read.
     */
    public void onResume() {
        startScanning();
        if (mLightSensor != null) {
            mSensorManager.registerListener(this, mLightSensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    /**
     * Screen left: scanning stops, the torch goes off, the sensor is let go.
     */
    public void onPause() {
        stopScanning();
        isOpenLight = false;
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(this);
        }
    }

    public boolean isScanning() {
        return mIsScanning;
    }

    /**
     * Scans again after a result.
     */
    public void reScan() {
        startScanning();
    }

    /**
     * Starts over once the crop frame has been resized.
     */
    public void restart() {
        stopScanning();
        if (mScanCropView != null) {
            mScanCropView.post(this::startScanning);
        } else {
            startScanning();
        }
    }

    /**
     * Switches the torch and tells the listener, so the light button can follow.
     */
    public void switchLight() {
        isOpenLight = !isOpenLight;
        mListener.onSensorChanged(mIsDark, mLightValue);
    }

    /**
     * Reads a code from the picture at {@code photoPath} (off the main thread). A code found
     * ends scanning and goes to scanResult with the picture; none found goes to scanError.
     */
    public void scanningImage(final String photoPath) {
        if (photoPath == null || photoPath.isEmpty()) {
            mListener.scanError(new Exception("图片路径为空"));
            return;
        }
        new Thread(() -> {
            Bitmap bitmap = Utils.loadBitmap(photoPath, MAX_IMAGE_SIZE);
            if (bitmap == null) {
                postError(new Exception("图片无法打开"));
                return;
            }
            try {
                final Result result = Utils.decodeBitmap(bitmap, decodeHints());
                final Bundle bundle = new Bundle();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
                bundle.putByteArray("barcode_bitmap", out.toByteArray());
                mMainHandler.post(() -> {
                    stopScanning();
                    mListener.scanResult(result, bundle);
                });
            } catch (NotFoundException e) {
                postError(new Exception("图片中未识别到二维码或条形码"));
            }
        }, "ScanImage").start();
    }

    private void postError(final Exception e) {
        mMainHandler.post(() -> mListener.scanError(e));
    }

    private Map<DecodeHintType, Object> decodeHints() {
        List<BarcodeFormat> formats = new ArrayList<>();
        if ((mScanMode & BARCODE_MODE) != 0 || (mScanMode & ALL_MODE) == 0) {
            formats.add(BarcodeFormat.EAN_13);
            formats.add(BarcodeFormat.EAN_8);
            formats.add(BarcodeFormat.UPC_A);
            formats.add(BarcodeFormat.UPC_E);
            formats.add(BarcodeFormat.CODE_128);
            formats.add(BarcodeFormat.CODE_39);
            formats.add(BarcodeFormat.CODE_93);
            formats.add(BarcodeFormat.CODABAR);
            formats.add(BarcodeFormat.ITF);
        }
        if ((mScanMode & QRCODE_MODE) != 0 || (mScanMode & ALL_MODE) == 0) {
            formats.add(BarcodeFormat.QR_CODE);
            formats.add(BarcodeFormat.DATA_MATRIX);
        }
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        return hints;
    }

    private void startScanning() {
        mIsScanning = true;
        if (mScanLine != null && mScanLineAnimation != null) {
            mScanLine.setVisibility(View.VISIBLE);
            mScanLine.startAnimation(mScanLineAnimation);
        }
    }

    private void stopScanning() {
        mIsScanning = false;
        if (mScanLine != null && mScanLineAnimation != null) {
            mScanLine.clearAnimation();
            mScanLine.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        mLightValue = event.values[0];
        mIsDark = mLightValue < DARK_LUX;
        mListener.onSensorChanged(mIsDark, mLightValue);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
