/*
 * Fills each item_evaluate_pics cell with the picture at its PicUrlList URL. EvaluateGoodsAdapter
 * creates one of these per review as its photo grid and reads the data back to build the preview
 * list.
 */
package com.valratia.user.adapters;

import android.content.Context;
import android.view.ViewGroup;

import com.dingapp.andriod.z20.R;
import com.valratia.user.bean.PicUrlList;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.util.List;

public class EvaluateGoodsPicsAdapter extends CommonAdapter<PicUrlList> {
    private static final String TAG = EvaluateGoodsPicsAdapter.class.getSimpleName();

    public EvaluateGoodsPicsAdapter(Context context, List<PicUrlList> mData) {
        super(context, R.layout.item_evaluate_pics, mData);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    /**
     * Keeps no per-position state, so binding is only the URL load.
     */
    @Override
    public void convert(ViewHolder holder, final PicUrlList serviceBean, final int position) {
        holder.setSimpleDraweeViewByUrl(R.id.iv_content, serviceBean.getPicUrl());
    }
}
