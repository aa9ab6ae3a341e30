/*
 * Fills one review row per bean. The star level becomes a string of star characters, and empty
 * review text is replaced by a default good-review line.
 */
package com.valratia.user.adapters;

import android.content.Context;
import android.text.TextUtils;

import com.dingapp.andriod.z20.R;
import com.valratia.core.app.BaseFragment;
import com.valratia.user.bean.GoodsEvaluateDetailBean;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * The first reviews on a goods detail page: reviewer, stars, time and text, as the rows of
 * EvaluateGoodsAdapter but without pictures.
 */
public class GoodsDetailEvaluateAdapter extends CommonAdapter<GoodsEvaluateDetailBean> {
    private BaseFragment fragment;

    public GoodsDetailEvaluateAdapter(Context context, BaseFragment fragment, List<GoodsEvaluateDetailBean> datas) {
        super(context, R.layout.item_goods_detail_evaluate, datas);
        this.fragment = fragment;
    }

    @Override
    public void convert(ViewHolder holder, GoodsEvaluateDetailBean item, int position) {
        // A null nickname shows as the text "null".
        holder.setText(R.id.tv_nick_name, "" + item.getNickName());
        // A null level counts as 0. For example, level 4 builds "★★★★", while 0 or a negative
        // value leaves the text empty.
        int star = item.getGoodsStarLevel() == null ? 0 : item.getGoodsStarLevel();
        StringBuilder stars = new StringBuilder();
        for (int i = 0; i < star; i++) {
            stars.append("★");
        }
        holder.setText(R.id.tv_score, stars.toString());
        // A null time shows as empty text.
        holder.setText(R.id.tv_time, item.getContentTime() == null ? "" : item.getContentTime());
        // Both null and empty content fall back to the default line.
        holder.setText(R.id.tv_content, TextUtils.isEmpty(item.getContent()) ? "系统默认好评" : item.getContent());
    }
}
