/*
 * Shows goods pictures in the same item_evaluate_pics cell used for review photos, loading each
 * GoodsPicNewBean's miniature URL rather than a full-size one.
 */
package com.valratia.user.adapters;

import android.content.Context;
import android.view.ViewGroup;

import com.dingapp.andriod.z20.R;
import com.valratia.user.db.orm.GoodsPicNewBean;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.util.List;

public class EvaluatePicsAdapter extends CommonAdapter<GoodsPicNewBean> {
    private static final String TAG = "SellerHomeBrandAdapter";

    public EvaluatePicsAdapter(Context context, List<GoodsPicNewBean> mData) {
        super(context, R.layout.item_evaluate_pics, mData);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    /**
     * Concatenating with an empty string passes the URL on as a String.
     */
    @Override
    public void convert(ViewHolder holder, final GoodsPicNewBean serviceBean, final int position) {
        holder.setSimpleDraweeViewByUrl(R.id.iv_content, serviceBean.getMiniatureUrl() + "");
    }
}
