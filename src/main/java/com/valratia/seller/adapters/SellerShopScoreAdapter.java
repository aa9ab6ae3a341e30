/*
 * Binds shop evaluation beans into rows: receiver name, evaluation time and three rating bars for
 * integrated, delivery speed and after-sale scores. Each score becomes a float by going through a
 * string, so any numeric bean type works. A null score becomes the text "null", and Float.valueOf
 * then throws NumberFormatException.
 */
package com.valratia.seller.adapters;

import android.content.Context;
import android.view.View;

import com.dingapp.andriod.z20.R;
import com.valratia.core.app.BaseFragment;
import com.valratia.seller.bean.EvaluateShopScoreBean;
import com.valratia.view.wrecycleview.adpater.BaseQuickAdapter;
import com.valratia.view.wrecycleview.base.BaseViewHolder;

import java.util.List;

/**
 * 店铺评分列表适配器
 */
public class SellerShopScoreAdapter extends BaseQuickAdapter<EvaluateShopScoreBean, BaseViewHolder> {
    private static final String TAG = SellerShopScoreAdapter.class.getSimpleName();
    private Context mContext;
    private BaseFragment fragment;

    public SellerShopScoreAdapter(Context context, BaseFragment fragment, List<EvaluateShopScoreBean> datas) {
        super(R.layout.seller_item_shop_score, datas);
        this.mContext = context;
        this.fragment = fragment;
    }

    @Override
    public void convert(BaseViewHolder holder, EvaluateShopScoreBean itemBean) {

        holder.setText(R.id.tv_receiver_name, itemBean.getReceiverName());
        holder.setText(R.id.tv_time, itemBean.getEvaluateTime());
        // Example: an Integer 4 becomes "4" and then 4.0f; a Double 4.5 becomes 4.5f.
        holder.setRatingBar(R.id.arb_service_score, Float.valueOf("" + itemBean.getIntegrated()));
        holder.setRatingBar(R.id.arb_deliver_score, Float.valueOf("" + itemBean.getDeliverySpeed()));
        holder.setRatingBar(R.id.arb_repair_score, Float.valueOf("" + itemBean.getAfterSale()));
        myViewClick(holder, itemBean);
    }

    //点击事件
    public void myViewClick(BaseViewHolder holder, EvaluateShopScoreBean itemBean) {

        holder.setOnClickListener(R.id.cl_main, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }


}
