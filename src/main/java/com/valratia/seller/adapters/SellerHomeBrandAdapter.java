/*
 * Shows a list of brand entries as image cells inflated from item_home_brand, loading each entry's
 * brand picture URL into the iv_content drawee view.
 */
package com.valratia.seller.adapters;

import android.content.Context;
import android.view.ViewGroup;

import com.dingapp.andriod.z20.R;
import com.valratia.seller.bean.SellerHomeBrandInfoBean;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.util.List;

public class SellerHomeBrandAdapter extends CommonAdapter<SellerHomeBrandInfoBean> {
    private static final String TAG = SellerHomeBrandAdapter.class.getSimpleName();


    public SellerHomeBrandAdapter(Context context, List<SellerHomeBrandInfoBean> list) {
        super(context, R.layout.item_home_brand, list);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void convert(ViewHolder holder, final SellerHomeBrandInfoBean item, int position) {
        // Concatenating with "" means a null URL reaches the image loader as the text "null"
        // rather than as null.
        holder.setSimpleDraweeViewByUrl(R.id.iv_content,"" +item.getBrandPicUrl());
    }



}
