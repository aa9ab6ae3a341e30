/*
 * Keeps a crop rectangle in bitmap pixels and converts it to view coordinates only for drawing,
 * through the image matrix that FIT_CENTER produces. Touches move the rectangle by the finger's
 * travel divided by the display scale. clampCropRect keeps the rectangle inside the bitmap after
 * every change, and getCroppedImage cuts the bitmap with it. The frame and the bitmap can be set
 * in either order, because clamping waits until both exist.
 */
package com.valratia.utils.tailoring;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.valratia.utils.tailoring.util.OnActionupListener;

/**
 * Shows a picture fitted into the view with a crop frame over it. The frame is given in the
 * picture's pixels; dragging moves it within the picture, and lifting the finger hands the
 * framed part of the picture to the listener.
 */
public class CropImageView extends ImageView {
    /**
     * White outline around the frame, three dp wide.
     */
    private final Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Fills the four bands outside the frame.
     */
    private final Paint mShadePaint = new Paint();
    /** The crop frame in the picture's pixels. */
    private final RectF mCropRect = new RectF();
    /**
     * getCroppedImage and the clamping need this bitmap's pixel size; only setImageBitmap sets it,
     * and other image setters leave it as it was.
     */
    private Bitmap mBitmap;
    private OnActionupListener mListener;
    /**
     * Last touch position in view pixels, so each move applies only the travel since the previous
     * event.
     */
    private float mLastX;
    private float mLastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CropImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // FIT_CENTER scales both axes evenly, which viewScale relies on by reading only the X
        // scale.
        setScaleType(ScaleType.FIT_CENTER);
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setColor(Color.WHITE);
        mFramePaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        mShadePaint.setColor(Color.parseColor("#80000000"));
    }

    /** Sets the listener and the crop frame (left, top, right, bottom in the picture's pixels). */
    public void setActionListener(OnActionupListener listener, float left, float top, float right, float bottom) {
        mListener = listener;
        mCropRect.set(left, top, right, bottom);
        // Does nothing until a bitmap is set; setImageBitmap clamps the frame at that point.
        clampCropRect();
        invalidate();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        mBitmap = bm;
        super.setImageBitmap(bm);
        // A new, smaller picture shrinks the frame and moves it to fit.
        clampCropRect();
    }

    /** The framed part of the picture, or null when there is no picture or the frame is empty. */
    public Bitmap getCroppedImage() {
        if (mBitmap == null) {
            return null;
        }
        clampCropRect();
        // The float edges are cut to whole pixels: a frame of 10.7 by 20.9 at 3.5, 4.2 becomes 10
        // by 20 at 3, 4.
        int left = (int) mCropRect.left;
        int top = (int) mCropRect.top;
        int width = (int) mCropRect.width();
        int height = (int) mCropRect.height();
        if (width <= 0 || height <= 0) {
            return null;
        }
        // After clamping, left plus width stays within the bitmap's width, and top plus height
        // within its height, as createBitmap requires.
        return Bitmap.createBitmap(mBitmap, left, top, width, height);
    }

    /** Keeps the frame inside the picture, shrinking it if it is larger. */
    private void clampCropRect() {
        if (mBitmap == null || mCropRect.isEmpty()) {
            return;
        }
        // Example: for a 1000 by 800 picture, a frame from 900,100 to 1100,300 keeps its 200 by
        // 200 size and moves to 800,100 to 1000,300; a frame wider than the picture becomes the
        // picture's full width at left 0.
        float width = Math.min(mCropRect.width(), mBitmap.getWidth());
        float height = Math.min(mCropRect.height(), mBitmap.getHeight());
        float left = Math.max(0, Math.min(mCropRect.left, mBitmap.getWidth() - width));
        float top = Math.max(0, Math.min(mCropRect.top, mBitmap.getHeight() - height));
        mCropRect.set(left, top, left + width, top + height);
    }

    /** The frame in view coordinates, through the image matrix. */
    private RectF frameOnView() {
        RectF rect = new RectF(mCropRect);
        Matrix matrix = new Matrix(getImageMatrix());
        // The image matrix maps into the padded content area, so the padding is added to reach
        // view coordinates.
        matrix.postTranslate(getPaddingLeft(), getPaddingTop());
        matrix.mapRect(rect);
        return rect;
    }

    private float viewScale() {
        float[] values = new float[9];
        getImageMatrix().getValues(values);
        // A zero scale, as before any layout, falls back to 1 so the drag calculation never
        // divides by zero.
        return values[Matrix.MSCALE_X] == 0 ? 1f : values[Matrix.MSCALE_X];
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBitmap == null || mCropRect.isEmpty()) {
            return;
        }
        RectF frame = frameOnView();
        // The top and bottom bands span the full width, and the side bands fill only the space
        // between them, so no area is shaded twice.
        canvas.drawRect(0, 0, getWidth(), frame.top, mShadePaint);
        canvas.drawRect(0, frame.bottom, getWidth(), getHeight(), mShadePaint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, mShadePaint);
        canvas.drawRect(frame.right, frame.top, getWidth(), frame.bottom, mShadePaint);
        canvas.drawRect(frame, mFramePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a picture or a frame, touches go to the ordinary ImageView handling.
        if (mBitmap == null || mCropRect.isEmpty()) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = event.getX();
                mLastY = event.getY();
                // Returning true on the down event is needed to receive the move and up events
                // that follow.
                return true;
            case MotionEvent.ACTION_MOVE:
                float scale = viewScale();
                // View travel divided by the scale gives picture pixels: at a scale of 0.5, a 30
                // px drag moves the frame 60 picture pixels.
                mCropRect.offset((event.getX() - mLastX) / scale, (event.getY() - mLastY) / scale);
                clampCropRect();
                mLastX = event.getX();
                mLastY = event.getY();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                // Every lift, even one without a drag, hands the current crop to the listener; a
                // null crop is not passed on.
                if (mListener != null) {
                    Bitmap cropped = getCroppedImage();
                    if (cropped != null) {
                        mListener.onActionUp(cropped);
                    }
                }
                // The view consumes the touch itself, so it calls performClick to keep click
                // listeners and accessibility working.
                performClick();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * Adds no behaviour beyond ImageView's; onTouchEvent calls it on each lift.
     */
    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
