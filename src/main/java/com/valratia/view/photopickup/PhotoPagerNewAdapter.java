package com.valratia.view.photopickup;

import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * Full-screen pages of pictures ({@link SelectImageBean}: its url, or else its file path). A tap
 * on a picture goes to the {@link PhotoViewClickListener}.
 */
public class PhotoPagerNewAdapter extends PagerAdapter {
    private final Context mContext;
    private final ArrayList<SelectImageBean> mPaths;
    private PhotoViewClickListener mListener;

    public PhotoPagerNewAdapter(Context context, ArrayList<SelectImageBean> paths) {
        mContext = context;
        mPaths = paths;
    }

    public void setPhotoViewClickListener(PhotoViewClickListener listener) {
        mListener = listener;
    }

    @Override
    public int getCount() {
        return mPaths == null ? 0 : mPaths.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        SelectImageBean bean = mPaths.get(position);
        String source = !TextUtils.isEmpty(bean.getUrl()) ? bean.getUrl() : bean.getPath();
        Glide.with(mContext).load(source).into(imageView);
        final float[] touch = new float[2];
        imageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                touch[0] = event.getX();
                touch[1] = event.getY();
                return false;
            }
        });
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.OnPhotoTapListener(v, touch[0], touch[1]);
                }
            }
        });
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * Makes pages redraw after a picture was removed.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    public interface PhotoViewClickListener {
        void OnPhotoTapListener(View view, float v, float v1);
    }
}
