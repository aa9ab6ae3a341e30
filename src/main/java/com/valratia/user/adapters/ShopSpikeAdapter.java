/*
 * Binds each HomeSpikeGoodsBean to the item_home_spike row: the picture, a sold-out mask driven by
 * spikeStatus, and the spike and original prices, each formatted by Arith.doubleToString with a ¥
 * prefix.
 */
package com.valratia.user.adapters;

import android.content.Context;
import android.graphics.Paint;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dingapp.andriod.z20.R;
import com.valratia.user.bean.HomeSpikeGoodsBean;
import com.valratia.utils.Arith;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * Horizontal list of a shop's spike goods (StoreDetailFragment), showing the spike price over the
 * struck-through original price. Same rows as HomeSpikeAdapter.
 */
public class ShopSpikeAdapter extends CommonAdapter<HomeSpikeGoodsBean> {
    private static final String TAG = ShopSpikeAdapter.class.getSimpleName();

    public ShopSpikeAdapter(Context context, List<HomeSpikeGoodsBean> datas) {
        super(context, R.layout.item_home_spike, datas);
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int layoutId) {
        // Only delegates; the row layout comes from the constructor.
        return super.onCreateViewHolder(parent, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, HomeSpikeGoodsBean itemBean, int position) {
        holder.setSimpleDraweeViewByUrl(R.id.iv_pic, itemBean.getPicUrl());

        // Status 2 means sold out. Both branches set the mask, so a recycled row never keeps a
        // stale overlay.
        if (itemBean.getSpikeStatus() == 2) {// 抢光
            holder.setVisible(R.id.ll_mask_rush_out, true);
        }else{
            holder.setVisible(R.id.ll_mask_rush_out, false);
        }

        // Both prices go through the same formatter, so they always use the same number format.
        holder.setText(R.id.tv_price, "¥" + Arith.doubleToString(itemBean.getSpikePrice()));
        holder.setText(R.id.tv_price_old, "¥" + Arith.doubleToString(itemBean.getPrice()));
        // getView finds the view inside this row, and the strike-through is set again on every
        // bind, so recycled rows keep it.
        TextView tvOldPrice = holder.getView(R.id.tv_price_old);
        // setPaintFlags replaces the whole flag set, so only the strike-through flag remains on
        // this view.
        tvOldPrice.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);

    }
}
