// Stand-in for Glide 4's RoundedCorners (com.bumptech.glide.load.resource.bitmap.RoundedCorners):
// draws the bitmap with its corners rounded by the given radius in pixels.
package com.bumptech.glide.load.resource.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

public class RoundedCorners extends BitmapTransformation {

    private final int roundingRadius;

    public RoundedCorners(int roundingRadius) {
        if (roundingRadius <= 0) {
            throw new IllegalArgumentException("roundingRadius must be greater than 0.");
        }
        this.roundingRadius = roundingRadius;
    }

    @Override
    public Bitmap transform(Bitmap resource) {
        Bitmap result = Bitmap.createBitmap(resource.getWidth(), resource.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(resource, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(new RectF(0, 0, resource.getWidth(), resource.getHeight()),
                roundingRadius, roundingRadius, paint);
        return result;
    }
}
