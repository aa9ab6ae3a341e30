/*
 * Hands prebuilt views to a ViewPager. Each page's object is the view itself, added to the
 * container when the page is instantiated and removed when it is destroyed.
 */
package com.valratia.user.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * Pages the given views, one per page (the home pages' category grids).
 */
public class MyViewPagerAdapter extends PagerAdapter {
    private final List<? extends View> mListViews;

    public MyViewPagerAdapter(Context context, List<? extends View> listViews) {
        this.mListViews = listViews;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages instead of failing.
        return mListViews == null ? 0 : mListViews.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // An identity comparison works because instantiateItem returns the very view it added.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = mListViews.get(position);
        // A view must have no parent when it is added, so the same view cannot sit in two pages at
        // once.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
