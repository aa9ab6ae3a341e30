/*
 * Binds each suggestion to one text row; no click listener is set here.
 */
package com.valratia.user.adapters;

import android.content.Context;
import android.text.Html;

import com.dingapp.andriod.z20.R;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * Search suggestions. A suggestion may carry html tags marking the typed part, so it is shown\n * through Html.fromHtml; the page reads the raw string with getItem.
 */
public class GoodsLinkSearchAdapter extends CommonAdapter<String> {

    public GoodsLinkSearchAdapter(Context context, List<String> datas) {
        super(context, R.layout.item_goods_link_search, datas);
    }

    @Override
    public void convert(ViewHolder holder, String item, int position) {
        // The concatenation turns a null entry into the text "null" before parsing. The list item
        // itself stays the unparsed string.
        holder.setText(R.id.tv_name, Html.fromHtml("" + item));
    }
}
