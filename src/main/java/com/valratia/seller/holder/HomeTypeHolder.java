/*
 * Plain holder that pairs a SellerHomeTypeInfoBean with its root layout, logo and name views. The
 * view fields start as null until they are assigned.
 */
package com.valratia.seller.holder;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valratia.seller.bean.SellerHomeTypeInfoBean;

public class HomeTypeHolder {

    public SellerHomeTypeInfoBean mData;

    public LinearLayout mLlRoot = null;
    public ImageView mIvLogo = null;
    public TextView mTvName = null;

}
