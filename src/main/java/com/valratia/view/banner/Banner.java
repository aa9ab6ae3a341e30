/*
 * Shows a carousel with a ViewPager holding one page per entry in mImageUrls and a row of dots
 * laid over its bottom edge. setImages only stores the list, and start() builds a new adapter,
 * rebuilds the dots and starts turning. A page change recolors the dots through the page listener.
 * Turning is a runnable posted on the main-thread Handler, which reposts itself every DELAY_TIME
 * while more than one image exists and mAutoPlaying is set. Taps pass the page position to the
 * OnBannerListener, and setBannerData keeps a separate list for the caller to index with that
 * position.
 */
package com.valratia.view.banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.valratia.view.banner.listener.OnBannerListener;
import com.valratia.view.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * An image carousel: one page per entry of its image list (loaded by its {@link ImageLoader}),
 * turning to the next page every few seconds, with dots showing the current page. A tap on a page
 * is passed to the {@link OnBannerListener}. Callers may also keep the data objects behind the
 * images on it ({@link #setBannerData}) to look them up by position on a tap.
 */
public class Banner extends FrameLayout {
    /**
     * Milliseconds between automatic turns.
     */
    private static final int DELAY_TIME = 3000;

    private final ViewPager mViewPager;
    private final LinearLayout mIndicator;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * The banner's own copy of the caller's entries; the adapter's page count and the dot count
     * both come from it.
     */
    private final List<Object> mImageUrls = new ArrayList<>();
    /**
     * Kept only for getBannerData; paging never reads it.
     */
    private List<?> mBannerData = new ArrayList<>();
    private ImageLoader mImageLoader;
    private OnBannerListener mListener;
    private boolean mAutoPlaying = false;

    /**
     * Moves to the next page and reposts itself, so one post keeps the carousel turning until
     * stopped or until fewer than two images remain.
     */
    private final Runnable mTask = new Runnable() {
        @Override
        public void run() {
            int count = mImageUrls.size();
            if (count > 1 && mAutoPlaying) {
                // Wraps around: with 3 images on page 2, next is (2 + 1) % 3 = 0.
                int next = (mViewPager.getCurrentItem() + 1) % count;
                // Scrolls smoothly forward but jumps without animation when wrapping back to page
                // 0.
                mViewPager.setCurrentItem(next, next != 0);
                mHandler.postDelayed(this, DELAY_TIME);
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Banner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mViewPager = new ViewPager(context);
        mViewPager.setId(View.generateViewId());
        addView(mViewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mIndicator = new LinearLayout(context);
        mIndicator.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.bottomMargin = dp(8);
        addView(mIndicator, lp);
        // Keeps the dots in step with the page, whether it is turned by hand or by mTask.
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator(position);
            }
        });
    }

    private int dp(float value) {
        // Rounds to the nearest pixel: dp(3) at density 1.5 is (int) (4.5 + 0.5) = 5.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Copies the entries, and null clears them; the pages change only on the next start().
     */
    public Banner setImages(List<?> imageUrls) {
        mImageUrls.clear();
        if (imageUrls != null) {
            mImageUrls.addAll(imageUrls);
        }
        return this;
    }

    public Banner setImageLoader(ImageLoader imageLoader) {
        mImageLoader = imageLoader;
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        mListener = listener;
        return this;
    }

    /**
     * Returns the live internal list, so changes to it affect the pages after the next start().
     */
    public List<?> getImageUrls() {
        return mImageUrls;
    }

    public void setBannerData(List<?> bannerData) {
        mBannerData = bannerData == null ? new ArrayList<>() : bannerData;
    }

    /**
     * The data objects set with {@link #setBannerData}, typed as the caller expects them.
     */
    @SuppressWarnings("unchecked")
    public <T> List<T> getBannerData() {
        // Unchecked cast: a T other than the stored element type fails only when an element is
        // used.
        return (List<T>) mBannerData;
    }

    /**
     * Builds the pages from the images set and starts turning them.
     */
    public Banner start() {
        // A new adapter each time makes the page count reflect the current list.
        mViewPager.setAdapter(new BannerPagerAdapter());
        mViewPager.setCurrentItem(0, false);
        buildIndicator();
        startAutoPlay();
        return this;
    }

    /**
     * Shows a new image list and starts again from its first page.
     */
    public void update(List<?> imageUrls) {
        setImages(imageUrls);
        start();
    }

    public void startAutoPlay() {
        // Removing any queued run before posting keeps at most one chain alive; repeated calls
        // would otherwise stack chains and turn pages faster.
        mHandler.removeCallbacks(mTask);
        mAutoPlaying = true;
        mHandler.postDelayed(mTask, DELAY_TIME);
    }

    public void stopAutoPlay() {
        mAutoPlaying = false;
        mHandler.removeCallbacks(mTask);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removes the queued turn on detach; mAutoPlaying is left as it was, and turning starts
        // again only through startAutoPlay or start.
        mHandler.removeCallbacks(mTask);
        super.onDetachedFromWindow();
    }

    private void buildIndicator() {
        mIndicator.removeAllViews();
        int count = mImageUrls.size();
        // No dots for zero or one image.
        if (count <= 1) {
            return;
        }
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(6), dp(6));
            lp.leftMargin = dp(3);
            lp.rightMargin = dp(3);
            mIndicator.addView(dot, lp);
        }
        // Colors the dots for the page now shown.
        updateIndicator(mViewPager.getCurrentItem());
    }

    private void updateIndicator(int position) {
        for (int i = 0; i < mIndicator.getChildCount(); i++) {
            // Each dot gets its own oval drawable, white for the current page and a second color
            // for the rest.
            GradientDrawable d = new GradientDrawable();
            d.setShape(GradientDrawable.OVAL);
            d.setColor(i == position ? Color.WHITE : Color.parseColor("#80FFFFFF"));
            mIndicator.getChildAt(i).setBackground(d);
        }
    }

    private class BannerPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mImageUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // The loader supplies both the view and the image; without one the page is an
            // ImageView with no image.
            ImageView imageView = mImageLoader != null ? mImageLoader.createImageView(getContext())
                    : new ImageView(getContext());
            if (mImageLoader != null) {
                mImageLoader.displayImage(getContext(), mImageUrls.get(position), imageView);
            }
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        // Reports the page's position, which is the index into mImageUrls and into
                        // the banner data.
                        mListener.OnBannerClick(position);
                    }
                }
            });
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
