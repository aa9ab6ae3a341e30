// Stand-in for the uCrop crop screen (com.yalantis.ucrop.UCropActivity): shows nothing and crops
// nothing; it copies the source picture to the destination and returns RESULT_OK with the
// destination, or UCrop.RESULT_ERROR with the error, as the real screen does.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class UCropActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent in = getIntent();
        Uri source = in.getParcelableExtra(UCrop.EXTRA_INPUT_URI);
        Uri destination = in.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        try {
            if (source == null || destination == null || destination.getPath() == null) {
                throw new IOException("Both input and output Uri must be specified");
            }
            // The compression format, quality, aspect ratio and free-style options in the extras
            // are never read, so the output holds the source bytes unchanged, unlike uCrop, which
            // re-encodes the cropped bitmap.
            try (InputStream is = getContentResolver().openInputStream(source);
                 OutputStream os = new FileOutputStream(destination.getPath())) {
                if (is == null) {
                    throw new IOException("Cannot read " + source);
                }
                byte[] buf = new byte[8192];
                int n;
                while ((n = is.read(buf)) > 0) {
                    os.write(buf, 0, n);
                }
            }
            setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, destination));
        } catch (IOException | RuntimeException e) {
            setResult(UCrop.RESULT_ERROR, new Intent().putExtra(UCrop.EXTRA_ERROR, e));
        }
        finish();
    }
}
