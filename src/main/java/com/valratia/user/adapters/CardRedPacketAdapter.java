/*
 * Lists red packets with the item_card_coupon layout and opens a red-packet detail page when a row
 * is tapped. convert fills each row with the description, a validity range, the amount, a spending
 * threshold and a state label, then calls myViewClick. The isSeller flag given at construction
 * picks the seller or consumer detail route, and the stored fragment does the navigation.
 */
package com.valratia.user.adapters;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.dingapp.andriod.z20.R;
import com.valratia.AppConstants;
import com.valratia.core.app.BaseFragment;
import com.valratia.user.bean.CardRedPacketBean;
import com.valratia.utils.Arith;
import com.valratia.utils.MyTimeZoneUtil;
import com.valratia.view.wrecycleview.adpater.BaseQuickAdapter;
import com.valratia.view.wrecycleview.base.BaseViewHolder;

import java.util.List;

public class CardRedPacketAdapter extends BaseQuickAdapter<CardRedPacketBean, BaseViewHolder> {


    private BaseFragment fragment;
    //true为商家端，否则为用户消费者
    private boolean isSeller;

    private static final String TAG = CardRedPacketAdapter.class.getSimpleName();

    public CardRedPacketAdapter(Context context, BaseFragment fragment, boolean isSeller, List<CardRedPacketBean> data) {
        super(R.layout.item_card_coupon, data);
        this.fragment = fragment;
        this.isSeller = isSeller;
    }


    @Override
    public void convert(final BaseViewHolder helper, final CardRedPacketBean item) {
        // The coupon list uses the same layout, so red packets switch to their own arrangement:
        // the shop name and the separate start and end views are hidden, and one combined date
        // line is shown instead.
        helper.setVisible(R.id.tv_range, View.INVISIBLE);
        helper.setVisible(R.id.tv_date, true);
        helper.setVisible(R.id.tv_shop_name, false);
        helper.setVisible(R.id.tv_start_date, false);
        helper.setVisible(R.id.tv_end_date, false);

        helper.setText(R.id.tv_name, "" + item.getDescribe());
        // The start and end times each go through MyTimeZoneUtil.strToDate and are joined with a
        // hyphen after the "有效期：" (validity period) prefix.
        helper.setText(R.id.tv_date, "有效期：" + MyTimeZoneUtil.strToDate(item.getStartTime()) + "-" + MyTimeZoneUtil.strToDate(item.getEndTime()));
        helper.setText(R.id.tv_money, "" + Arith.subZeroAndDot("" + item.getCouponMoney()));

        // A zero limit gives the no-minimum label; a null or non-zero limit produces the "满…元使用"
        // spend-threshold text.
        if (item.getLimitMoney() != null && Arith.compareTo(item.getLimitMoney(), 0) == 0) {
            helper.setText(R.id.tv_msg, "无门槛使用");
        } else {
            helper.setText(R.id.tv_msg, "满" + Arith.subZeroAndDot("" + item.getLimitMoney()) + "元使用");
        }

        // Empty or unknown states skip all four branches, so the label keeps whatever text it
        // already had.
        if (!TextUtils.isEmpty(item.getState())) {
            // 卡券使用状态  可用(USABLE) ，已使用(USED)， 已过期(OVERDUE)， 即将生效(INVALID),
            if ("USABLE".equals(item.getState())) {
                helper.setText(R.id.tv_immediateuse, "立即使用");
            } else if ("INVALID".equals(item.getState())) {
                helper.setText(R.id.tv_immediateuse, "即将生效");
            } else if ("OVERDUE".equals(item.getState())) {
                helper.setText(R.id.tv_immediateuse, "已过期");
            } else if ("USED".equals(item.getState())) {
                helper.setText(R.id.tv_immediateuse, "已使用");
            }
        }

        myViewClick(helper, item);
    }

    public void myViewClick(BaseViewHolder helper, CardRedPacketBean item) {
        helper.setOnClickListener(R.id.ll_root, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // Seller rows open seller_red_packet_detail and consumer rows open
                // red_packet_detail; both receive the red packet's id under AppConstants.KEY.
                bundle.putLong(AppConstants.KEY, item.getId());
                if (isSeller) {
                    fragment.openPage("seller_red_packet_detail", bundle, false);
                } else {
                    fragment.openPage("red_packet_detail", bundle, false);
                }
            }
        });
    }

}
