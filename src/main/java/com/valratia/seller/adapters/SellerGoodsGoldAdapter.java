/*
 * Shows a list of plain strings in a RecyclerView, inflating item_goods_gold for each row and
 * writing the string into that row's tv_name text view.
 */
package com.valratia.seller.adapters;

import android.content.Context;
import android.view.ViewGroup;

import com.dingapp.andriod.z20.R;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.util.List;

public class SellerGoodsGoldAdapter extends CommonAdapter<String> {
    public SellerGoodsGoldAdapter(Context context, List<String> list) {
        super(context, R.layout.item_goods_gold, list);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void convert(ViewHolder holder, final String item, int position) {
        // Concatenating with "" turns a null entry into the text "null" rather than handing null
        // to setText.
        holder.setText(R.id.tv_name, "" + item);
    }



}
