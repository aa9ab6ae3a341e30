/*
 * Binds each stored GoodsSearchHistoryBean to one row showing its keyword; clicks are left to the
 * page that owns the list.
 */
package com.valratia.user.adapters;

import android.content.Context;

import com.valratia.user.db.orm.GoodsSearchHistoryBean;
import com.dingapp.andriod.z20.R;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * Past search keywords, one row each.
 */
public class GoodsSearchHistoryAdapter extends CommonAdapter<GoodsSearchHistoryBean> {

    public GoodsSearchHistoryAdapter(Context context, List<GoodsSearchHistoryBean> datas) {
        super(context, R.layout.item_goods_search_history, datas);
    }

    @Override
    public void convert(ViewHolder holder, GoodsSearchHistoryBean item, int position) {
        // A null keyword shows as the text "null" instead of failing.
        holder.setText(R.id.tv_name, "" + item.getKeyword());
    }
}
