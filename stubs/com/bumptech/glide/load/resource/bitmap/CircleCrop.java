// Stand-in for Glide 4's CircleCrop (com.bumptech.glide.load.resource.bitmap.CircleCrop): cuts the
// largest centred circle out of the bitmap.
package com.bumptech.glide.load.resource.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

public class CircleCrop extends BitmapTransformation {

    @Override
    public Bitmap transform(Bitmap resource) {
        int size = Math.min(resource.getWidth(), resource.getHeight());
        Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        BitmapShader shader = new BitmapShader(resource, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Matrix m = new Matrix();
        m.setTranslate(-(resource.getWidth() - size) / 2f, -(resource.getHeight() - size) / 2f);
        shader.setLocalMatrix(m);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(shader);
        new Canvas(result).drawCircle(size / 2f, size / 2f, size / 2f, paint);
        return result;
    }
}
