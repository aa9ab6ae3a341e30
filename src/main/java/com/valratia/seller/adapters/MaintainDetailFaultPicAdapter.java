/*
 * Shows a list of fault picture URLs as images, one per item, all using the same layout; nothing
 * is clickable and nothing is written back.
 */
package com.valratia.seller.adapters;

import android.content.Context;
import android.view.ViewGroup;

import com.dingapp.andriod.z20.R;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.util.List;

public class MaintainDetailFaultPicAdapter extends CommonAdapter<String> {

    public MaintainDetailFaultPicAdapter(Context context, List<String> datas) {
        super(context, R.layout.item_maintain_fault_pic_layout, datas);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected void convert(ViewHolder holder, String picUrl, final int position) {
        holder.setSimpleDraweeViewByUrl(R.id.sdv_goods, picUrl);
    }
}
