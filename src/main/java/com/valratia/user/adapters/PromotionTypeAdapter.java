/*
 * Binds each tag string to one text row. A null entry shows as "null", and no click listener is
 * set.
 */
package com.valratia.user.adapters;

import android.content.Context;

import com.dingapp.andriod.z20.R;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * Tags of one promotion level (discount, reduce, gift, mail), one text each.
 */
public class PromotionTypeAdapter extends CommonAdapter<String> {

    public PromotionTypeAdapter(Context context, List<String> datas) {
        super(context, R.layout.item_promotion_type, datas);
    }

    @Override
    public void convert(ViewHolder holder, String item, int position) {
        holder.setText(R.id.tv_name, "" + item);
    }
}
