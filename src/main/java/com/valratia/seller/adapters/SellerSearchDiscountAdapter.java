/*
 * Shows each discount string as one text row built from item_search_discount. onCreateViewHolder
 * only delegates to CommonAdapter, and convert writes the string into tv_name.
 */
package com.valratia.seller.adapters;

import android.content.Context;
import android.view.ViewGroup;

import com.dingapp.andriod.z20.R;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * 商品优惠适配器
 */
public class SellerSearchDiscountAdapter extends CommonAdapter<String> {
    private static final String TAG = SellerSearchDiscountAdapter.class.getSimpleName();

    public SellerSearchDiscountAdapter(Context context, List<String> datas) {
        super(context, R.layout.item_search_discount, datas);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }


    @Override
    public void convert(ViewHolder holder, String item, int position) {
        // Concatenation prints a null entry as "null" rather than throwing.
        holder.setText(R.id.tv_name, "" + item);
    }
}
