/*
 * Binds each hot-search string to one text row. No click listener is set here, so taps are handled
 * by the page that owns the list.
 */
package com.valratia.user.adapters;

import android.content.Context;

import com.dingapp.andriod.z20.R;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * Hot search words, one text row each; the page reads the tapped word with getItem.
 */
public class GoodsHotSearchAdapter extends CommonAdapter<String> {

    public GoodsHotSearchAdapter(Context context, List<String> datas) {
        super(context, R.layout.item_goods_hot_search, datas);
    }

    @Override
    public void convert(ViewHolder holder, String item, int position) {
        // A null entry shows as the text "null".
        holder.setText(R.id.tv_name, "" + item);
    }
}
