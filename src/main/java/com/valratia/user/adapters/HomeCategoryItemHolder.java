/*
 * A plain holder with public fields and no behavior; whoever creates it fills in the views and the
 * bound category.
 */
package com.valratia.user.adapters;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valratia.user.bean.HomeCategoryInfoBean;

/**
 * Row holder of the home category grid (the HomeCategoryAdapter of the home pages): the views of
 * one category cell and the category it shows.
 */
public class HomeCategoryItemHolder {
    public LinearLayout mLlRoot;
    public ImageView mIvLogo;
    public TextView mTvName;
    public HomeCategoryInfoBean mData;
}
