/*
 * Lists the goods linked from an article, showing picture, name and price in
 * item_find_recommend_goods cells.
 */
package com.valratia.user.adapters;

import android.content.Context;
import android.view.ViewGroup;

import com.dingapp.andriod.z20.R;
import com.valratia.user.bean.ArticleGoodsBean;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * 功能描述：文章详情 关联产品
 */
public class FindArticleRecommendGoodsAdapter extends CommonAdapter<ArticleGoodsBean> {


    public FindArticleRecommendGoodsAdapter(Context context, List<ArticleGoodsBean> mData) {
        super(context, R.layout.item_find_recommend_goods, mData);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    /**
     * Name and price are concatenated with an empty string, so they print as their plain string
     * forms. Unlike the yuan price in the recommended goods adapter, they get no currency symbol
     * or number formatting.
     */
    @Override
    public void convert(ViewHolder holder, final ArticleGoodsBean bean, final int position) {
        holder.setSimpleDraweeViewByUrl(R.id.iv_content, bean.getGoodsPicUrl());
        holder.setText(R.id.tv_name, bean.getGoodsName() + "");
        holder.setText(R.id.tv_price, bean.getGoodsPrice() + "");
    }


}
