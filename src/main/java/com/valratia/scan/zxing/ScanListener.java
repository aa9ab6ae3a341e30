package com.valratia.scan.zxing;

import android.os.Bundle;

import com.google.zxing.Result;

/**
 * What a ScanManager reports to its screen.
 */
public interface ScanListener {

    /**
     * A code was read. Scanning then stops until ScanManager.reScan().
     *
     * @param bundle "barcode_bitmap": the picture the code was read from, as JPEG bytes
     */
    void scanResult(Result rawResult, Bundle bundle);

    /**
     * Scanning failed; the message says why (it starts with "相机" when the camera is at fault).
     */
    void scanError(Exception e);

    /**
     * The light sensor's reading, and whether it is too dark to scan well.
     */
    void onSensorChanged(boolean isDark, float lightValue);
}
