/*
 * Binds each seller gold change record to a row with its description, signed amount, order number
 * and creation time. A GRANT record shows the amount with a plus sign in one color, and a DEDUCT
 * record shows it with a minus sign in another. A click listener is attached to the row's main
 * layout on every bind.
 */
package com.valratia.seller.adapters;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.dingapp.andriod.z20.R;
import com.valratia.seller.bean.SellerGoldDetailBean;
import com.valratia.view.wrecycleview.adpater.BaseQuickAdapter;
import com.valratia.view.wrecycleview.base.BaseViewHolder;

import java.util.List;

public class GoldDetailAdapter extends BaseQuickAdapter<SellerGoldDetailBean, BaseViewHolder>{

    private static final String TAG = "GoldDetailAdapter";

    public GoldDetailAdapter(Context context, List<SellerGoldDetailBean> data) {
        super(R.layout.item_gold_change, data);
    }

    @Override
    public void convert(BaseViewHolder helper, SellerGoldDetailBean item) {

        // Concatenating with "" turns a null description into the text "null".
        helper.setText(R.id.tv_title, item.getDecribe()+"" );

        // For an empty type, or a type other than GRANT or DEDUCT, the count text and color are
        // left as the layout or a recycled row last set them.
        if(!TextUtils.isEmpty(item.getType())){

            switch (item.getType()){
                case "GRANT":
                    helper.setText(R.id.tv_count, "+"+item.getAmount());
                    helper.setTextColor(R.id.tv_count, Color.parseColor("#FFFC7300"));
                    break;
                case "DEDUCT":
                    helper.setText(R.id.tv_count, "-"+item.getAmount());
                    helper.setTextColor(R.id.tv_count, Color.parseColor("#FF9A9A9A"));
                    break;
            }
        }

        helper.setText(R.id.tv_content, "订单号："+item.getOrderNo());
        // A missing creation time shows a fixed placeholder.
        helper.setText(R.id.tv_time, !TextUtils.isEmpty(item.getCreateTime()) ? item.getCreateTime()+"" : "暂无时间");

        myViewClick(helper, item);
    }

    public void myViewClick(BaseViewHolder helper, SellerGoldDetailBean item) {

        helper.setOnClickListener(R.id.cl_main, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

}
