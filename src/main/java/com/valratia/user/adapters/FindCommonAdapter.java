/*
 * Binds each ArticleListBean to a cover, a title and a row tap. The tap builds an articleId bundle
 * and opens a detail page through the owning fragment.
 */
package com.valratia.user.adapters;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.dingapp.andriod.z20.R;
import com.valratia.core.app.BaseFragment;
import com.valratia.user.bean.ArticleListBean;
import com.valratia.view.wrecycleview.adpater.BaseQuickAdapter;
import com.valratia.view.wrecycleview.base.BaseViewHolder;

import java.util.List;

/**
 * Discovery article list (FindCommonFragment, FindSearchFragment): cover and title. A tap opens
 * find_detail_article, or find_detail_video when articleState is 2 (the rule the home popups
 * use).
 */
public class FindCommonAdapter extends BaseQuickAdapter<ArticleListBean, BaseViewHolder> {
    private BaseFragment fragment;

    public FindCommonAdapter(Context context, BaseFragment fragment, List<ArticleListBean> data) {
        super(context, R.layout.item_find_common, data);
        this.fragment = fragment;
    }

    @Override
    public void convert(BaseViewHolder helper, final ArticleListBean item) {
        // A null cover URL is passed as an empty string; a null title shows as the text "null".
        helper.setSimpleDraweeViewByUrl(R.id.iv_cover, item.getCoverUrl() == null ? "" : item.getCoverUrl());
        helper.setText(R.id.tv_title, "" + item.getTitle());
        helper.setOnClickListener(R.id.ll_main, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without an articleId there is nothing to open, so the tap is ignored.
                if (item.getArticleId() == null) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putLong("articleId", item.getArticleId());
                // The null check comes first because unboxing a null articleState would throw. For
                // example, state 2 opens find_detail_video, while 1 or null opens
                // find_detail_article.
                if (item.getArticleState() != null && item.getArticleState() == 2) {
                    fragment.openPage("find_detail_video", bundle, true);
                } else {
                    fragment.openPage("find_detail_article", bundle, true);
                }
            }
        });
    }
}
