/*
 * Binds one time slot per row: the time left until the slot starts and its single price or price
 * range.
 */
package com.valratia.seller.adapters;

import android.content.Context;
import android.view.ViewGroup;

import com.dingapp.andriod.z20.R;
import com.valratia.seller.bean.SellerLadderTimeBean;
import com.valratia.utils.Arith;
import com.valratia.utils.MyTimeZoneUtil;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * 阶梯活动  团时间段
 *
 */

public class SellerLadderTimeAdapter extends CommonAdapter<SellerLadderTimeBean> {
    private static final String TAG = "SellerLadderTimeAdapter";
    public SellerLadderTimeAdapter(Context context, List<SellerLadderTimeBean> datas) {
        super(context, R.layout.item_special_ladder_time, datas);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void convert(ViewHolder holder, SellerLadderTimeBean bean, int position) {
        // The time left is the bean's start time minus its current time, passed to
        // MyTimeZoneUtil.getCountTime for the text. It is computed once per bind, so it changes
        // only when the row is bound again.
        holder.setText(R.id.tv_time,MyTimeZoneUtil.getCountTime(bean.getStartTime()-bean.getCurrentTime()));
        // compareTo compares values, not references. Equal min and max collapse to one ¥ price;
        // otherwise the row shows ¥min-¥max. A null min throws here.
        if(bean.getMinPrice().compareTo(bean.getMaxPrice())==0){
            holder.setText(R.id.tv_price,"¥"+Arith.doubleToString(bean.getMinPrice()));
        }else{
            holder.setText(R.id.tv_price,"¥"+Arith.doubleToString(bean.getMinPrice())+"-¥"+Arith.doubleToString(bean.getMaxPrice()));
        }
    }




}
