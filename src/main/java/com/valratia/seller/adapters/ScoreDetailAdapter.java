/*
 * Lists score change records. Each row shows whether points were added or deducted, the signed
 * amount with its own color, the first ordered goods name, and a formatted completion time.
 * Binding goes through BaseQuickAdapter's convert, which receives a BaseViewHolder and no
 * position.
 */
package com.valratia.seller.adapters;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.dingapp.andriod.z20.R;
import com.valratia.seller.bean.SellerScoreDetailBean;
import com.valratia.utils.MyTimeZoneUtil;
import com.valratia.view.wrecycleview.adpater.BaseQuickAdapter;
import com.valratia.view.wrecycleview.base.BaseViewHolder;

import java.util.List;

public class ScoreDetailAdapter extends BaseQuickAdapter<SellerScoreDetailBean, BaseViewHolder> {
    private static final String TAG = "ScoreDetailAdapter";

    public ScoreDetailAdapter(Context context, List<SellerScoreDetailBean> datas) {
        super(R.layout.item_score_change, datas);
    }

    @Override
    public void convert(BaseViewHolder helper, SellerScoreDetailBean itemBean) {
        // Only "ADD" and "DECR" set the title and amount. An empty or other status leaves those
        // views empty.
        helper.setText(R.id.tv_title, "");
        // Both views are blanked first, so a recycled row never keeps the title or amount of the
        // record it showed before.
        helper.setText(R.id.tv_count, "");
        if (!TextUtils.isEmpty(itemBean.getStatus())) {
            switch (itemBean.getStatus()) {
                case "ADD":
                    //积分增加"ADD"
                    helper.setText(R.id.tv_title, "积分增加");
                    // The sign is joined to the score as text, so 10 becomes "+10" here and "-10"
                    // in the deduction branch.
                    helper.setText(R.id.tv_count, "+" + itemBean.getScoreNum());
                    helper.setTextColor(R.id.tv_count, Color.parseColor("#FFFC7300"));
                    break;
                case "DECR":
                    //积分扣除"DECR"
                    helper.setText(R.id.tv_title, "积分扣除");
                    helper.setText(R.id.tv_count, "-" + itemBean.getScoreNum());
                    helper.setTextColor(R.id.tv_count, Color.parseColor("#FF9A9A9A"));
                    break;
            }
        }

        // Only the first goods entry's name is shown. With no entries, tv_content is left empty for
        // this row.
        if (itemBean.getOrderGoodsInfo() != null && itemBean.getOrderGoodsInfo().size() > 0) {
            helper.setText(R.id.tv_content, "" + itemBean.getOrderGoodsInfo().get(0).getGoodsName());
        } else {
            helper.setText(R.id.tv_content, "");
        }

        // A null completion time shows the fixed "暂无时间" text. Any other value is formatted by
        // MyTimeZoneUtil.getScoreTime.
        if (itemBean.getCompleteTime() != null) {
            helper.setText(R.id.tv_time, "" + MyTimeZoneUtil.getScoreTime(itemBean.getCompleteTime()));
        } else {
            helper.setText(R.id.tv_time, "暂无时间");
        }

        myViewClick(helper, itemBean);
    }


    public void myViewClick(BaseViewHolder holder, final SellerScoreDetailBean data) {
        holder.setOnClickListener(R.id.cl_main, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }

        });
    }
}
