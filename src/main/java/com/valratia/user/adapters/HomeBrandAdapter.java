/*
 * Binds home-screen brand tiles, each row showing only the brand's picture loaded from its URL
 * into the item_home_brand layout.
 */
package com.valratia.user.adapters;

import android.content.Context;
import android.view.ViewGroup;

import com.dingapp.andriod.z20.R;
import com.valratia.user.bean.HomeBrandBean;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.util.List;

public class HomeBrandAdapter extends CommonAdapter<HomeBrandBean> {
    private static final String TAG = "HomeBrandAdapter";

    public HomeBrandAdapter(Context context, List<HomeBrandBean> dataArrayList) {
        super(context, R.layout.item_home_brand, dataArrayList);

    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Adds nothing to the base class; it only delegates.
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void convert(ViewHolder viewHolder, HomeBrandBean item, int position) {
        // The empty-string concatenation turns a null URL into the text "null" instead of passing
        // null on.
        viewHolder.setSimpleDraweeViewByUrl(R.id.iv_content, ""+item.getBrandPicUrl());

    }
}
