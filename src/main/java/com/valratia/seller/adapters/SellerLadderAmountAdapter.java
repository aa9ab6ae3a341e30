/*
 * Binds one price tier per row: the tier's extended price and the quantity range it applies to.
 */
package com.valratia.seller.adapters;

import android.content.Context;
import android.view.ViewGroup;

import com.dingapp.andriod.z20.R;
import com.valratia.seller.bean.SellerLadderAmountBean;
import com.valratia.utils.Arith;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * 阶梯活动商品价格
 */

public class SellerLadderAmountAdapter extends CommonAdapter<SellerLadderAmountBean> {
    private static final String TAG = "SellerLadderAmountAdapter";
    public SellerLadderAmountAdapter(Context context, List<SellerLadderAmountBean> datas) {
        super(context, R.layout.item_special_ladder_amount, datas);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void convert(ViewHolder holder, SellerLadderAmountBean bean, int position) {
        // The price goes in without a ¥ prefix, with the two numeric setPriceText arguments 23 and
        // 12.
        holder.setPriceText(R.id.tv_price,Arith.doubleToString(bean.getExtendPrice()),23,12);
        // Equal bounds show as an open tier, for example min 10 and max 10 render ≥10; a null min
        // skips this test and falls to the else branch.
        if(bean.getMinNum()!=null&&bean.getMinNum().equals(bean.getMaxNum())){
            holder.setText(R.id.tv_num,"≥"+bean.getMinNum());
        }else{
            // Otherwise both bounds are joined by concatenation, so 1 and 9 give 1-9, and a null
            // bound prints as null.
            holder.setText(R.id.tv_num,bean.getMinNum()+"-"+bean.getMaxNum());
        }
    }


}
