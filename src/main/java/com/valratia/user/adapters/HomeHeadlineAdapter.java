/*
 * Supplies the marquee with one freshly inflated title view per position and reports the list size
 * as the count. The list is kept by reference, so later changes to it show on the next getView.
 */
package com.valratia.user.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dingapp.andriod.z20.R;
import com.valratia.user.bean.ArticleListBean;
import com.valratia.view.marqueeview.BaseMarqueeAdapter;

import java.util.List;

/**
 * Marquee of the home headlines: one article title per line. Built like
 * seller.adapters.HomeScrollGoodsAdapter.
 */
public class HomeHeadlineAdapter extends BaseMarqueeAdapter {
    private List<ArticleListBean> mList;

    public HomeHeadlineAdapter(List<ArticleListBean> list) {
        this.mList = list;
    }

    @Override
    public View getView(int position, Context mContext, ViewGroup parent) {
        // A new view is inflated on every call with no parent, so nothing is reused between calls.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_home_headline, null);
        TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
        // A null title shows as the text "null".
        tvContent.setText(mList.get(position).getTitle() + "");
        return view;
    }

    @Override
    public int getCount() {
        return mList.size();
    }
}
