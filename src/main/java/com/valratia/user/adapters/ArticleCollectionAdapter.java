/*
 * Binds article records into rows of the item_find_child layout. The constructor passes that
 * layout and the data list to the adapter base, and convert fills one row per article with its
 * title, its comment and collect counts, and a large image loaded from the article image's detail
 * URL.
 */
package com.valratia.user.adapters;

import android.content.Context;
import android.view.ViewGroup;

import com.dingapp.andriod.z20.R;
import com.valratia.user.db.orm.ArticleBean;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.util.List;

public class ArticleCollectionAdapter extends CommonAdapter<ArticleBean> {

    private static final String TAG = ArticleCollectionAdapter.class.getSimpleName();

    public ArticleCollectionAdapter(Context context, List<ArticleBean> datas) {
        super(context, R.layout.item_find_child, datas);
    }



    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int layoutId) {
        return super.onCreateViewHolder(parent, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, ArticleBean item, int position) {
        // Counts are joined to fixed Chinese suffixes, so an article with 12 comments shows "12评论"
        // (12 comments) and 5 collects shows "5喜欢" (5 likes).
        holder.setText(R.id.tv_item_findchild_title, item.getArticle_name());
        holder.setText(R.id.tv_item_findchild_comment, item.getArticle_comment_cnt() + "评论");
        holder.setText(R.id.tv_item_findchild_like, item.getArticle_collect_cnt() + "喜欢");
        holder.setText(R.id.tv_item_findchild_read, item.getArticle_comment_cnt() + "评论");
        holder.setBigImageByUrl(R.id.iv_item_findchild, item.getArticle_img().getDetail_url());
    }
}
