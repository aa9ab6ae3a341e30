/*
 * Shows each supplier in the list as a row with its name and usable coin count. The row's link
 * opens the supplier's store detail page through the fragment given to the constructor, passing
 * the supplier's id, so that fragment must be non-null before any row is tapped.
 */
package com.valratia.seller.adapters;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import com.dingapp.andriod.z20.R;
import com.valratia.core.app.BaseFragment;
import com.valratia.seller.bean.GoldSupBean;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.util.List;

public class GoldSupAdapter extends CommonAdapter<GoldSupBean> {
    private static final String TAG = "GoldSupAdapter";

    private BaseFragment fragment;


    public GoldSupAdapter(Context context,BaseFragment fragment,List<GoldSupBean> mItems) {
        super(context, R.layout.item_gold_sup, mItems);
        this.fragment=fragment;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = super.onCreateViewHolder(parent, viewType);
        return holder;
    }

    @Override
    public void convert(ViewHolder holder, GoldSupBean itemBean, int position) {
        // Appending an empty string shows a null name as the text "null" rather than failing.
        holder.setText(R.id.tv_name, itemBean.getSupName() + "");
        holder.setText(R.id.tv_gold, "可用金币：" + itemBean.getUsableCoin());
        myViewClick(holder, itemBean);
    }

    public void myViewClick(ViewHolder holder, GoldSupBean itemBean) {
        // A new listener is set on every bind and replaces the earlier one, so a recycled row
        // always opens the supplier of the item it currently shows.
        holder.setOnClickListener(R.id.tv_to_sup, v -> {
            Bundle bundle=new Bundle();
            bundle.putLong("supId",itemBean.getSupId());
            fragment.openPage("sup_store_detail",bundle,true);
        });

    }

}
