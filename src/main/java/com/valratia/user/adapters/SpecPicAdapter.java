/*
 * Binds each SkuValueList to one item_spec_pic cell and shows only its goods picture;
 * CommonAdapter supplies inflation, list handling and holder reuse.
 */
package com.valratia.user.adapters;

import android.content.Context;

import com.dingapp.andriod.z20.R;
import com.valratia.user.bean.SkuValueList;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * Row of spec pictures on the host goods detail page (at most six); a tap opens the spec picker.
 */
public class SpecPicAdapter extends CommonAdapter<SkuValueList> {

    public SpecPicAdapter(Context context, List<SkuValueList> datas) {
        super(context, R.layout.item_spec_pic, datas);
    }

    @Override
    public void convert(ViewHolder holder, SkuValueList item, int position) {
        // A null URL is passed on as an empty string, so the holder always gets a non-null value.
        holder.setSimpleDraweeViewByUrl(R.id.iv_pic, item.getSkuGoodsPicUrl() == null ? "" : item.getSkuGoodsPicUrl());
    }
}
