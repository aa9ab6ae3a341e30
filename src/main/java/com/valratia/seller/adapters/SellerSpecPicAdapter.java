/*
 * Binds each SKU entry to the item_spec_pic layout, loading the entry's detail picture URL into
 * the iv_spec image.
 */
package com.valratia.seller.adapters;

import android.content.Context;
import android.view.ViewGroup;

import com.dingapp.andriod.z20.R;
import com.valratia.seller.bean.SellerSkuAndPrices;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.util.List;

public class SellerSpecPicAdapter extends CommonAdapter<SellerSkuAndPrices> {
    private static final String TAG = "SpecPicAdapter";

    public SellerSpecPicAdapter(Context context, List<SellerSkuAndPrices> data) {
        super(context, R.layout.item_spec_pic, data);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only delegates to the parent; holder creation is unchanged.
        ViewHolder viewHolder = super.onCreateViewHolder(parent, viewType);
        return viewHolder;
    }

    @Override
    public void convert(ViewHolder holder, SellerSkuAndPrices item, int position) {
        // getPicUrl() must not return null, or this call throws.
        holder.setSimpleDraweeViewByUrl(R.id.iv_spec, item.getPicUrl().getDetailUrl());
    }
}
