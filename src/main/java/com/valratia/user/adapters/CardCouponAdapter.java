/*
 * Shows card coupons as rows of item_card_coupon and opens a detail page when a row is tapped.
 * convert fills each row with the description, source shop, start and end times, amount, spending
 * threshold and a state label, then calls myViewClick to attach the tap handler. The isSeller flag
 * set at construction picks the detail route, and the stored fragment performs the navigation.
 */
package com.valratia.user.adapters;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.dingapp.andriod.z20.R;
import com.valratia.AppConstants;
import com.valratia.core.app.BaseFragment;
import com.valratia.user.bean.CardCouponBean;
import com.valratia.utils.Arith;
import com.valratia.view.wrecycleview.adpater.BaseQuickAdapter;
import com.valratia.view.wrecycleview.base.BaseViewHolder;

import java.util.List;

public class CardCouponAdapter extends BaseQuickAdapter<CardCouponBean, BaseViewHolder> {


    private BaseFragment fragment;
    //true为商家端，否则为用户消费者
    private boolean isSeller;

    private static final String TAG = CardCouponAdapter.class.getSimpleName();


    public CardCouponAdapter(Context context, BaseFragment fragment, boolean isSeller, List<CardCouponBean> data) {
        super(R.layout.item_card_coupon, data);
        this.fragment = fragment;
        this.isSeller = isSeller;
    }


    @Override
    public void convert(BaseViewHolder helper, CardCouponBean item) {


        // The red-packet list uses the same layout, so each bind resets visibility: the range and
        // single-date views are hidden, and the shop name and separate start and end views are
        // shown.
        helper.setVisible(R.id.tv_range, false);
        helper.setVisible(R.id.tv_date, false);
        helper.setVisible(R.id.tv_shop_name, true);
        helper.setVisible(R.id.tv_start_date, true);
        helper.setVisible(R.id.tv_end_date, true);

        helper.setText(R.id.tv_name, "" + item.getDescribe());
        helper.setText(R.id.tv_shop_name, "" + item.getSourceName());
        helper.setText(R.id.tv_start_date, "开始时间  " + item.getStartTime());
        helper.setText(R.id.tv_end_date, "结束时间  " + item.getEndTime());
        helper.setText(R.id.tv_money, "" + Arith.subZeroAndDot("" + item.getCouponMoney()));

        // A limit equal to zero shows "无门槛使用" (no minimum spend); any other limit, and a null one,
        // builds 满 + limit + 元使用, meaning spend that much to use it.
        if (item.getLimitMoney() != null && Arith.compareTo(item.getLimitMoney(), 0) == 0) {
            helper.setText(R.id.tv_msg, "无门槛使用");
        } else {
            helper.setText(R.id.tv_msg, "满" + Arith.subZeroAndDot("" + item.getLimitMoney()) + "元使用");
        }

        // Only the four listed states set the label; an empty state or any other value leaves the
        // label's existing text in place.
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


    public void myViewClick(BaseViewHolder helper, CardCouponBean item) {
        helper.setOnClickListener(R.id.ll_root, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The listener captures this row's item, so each rebind replaces it; the tapped
                // coupon's id travels in the bundle under AppConstants.KEY.
                bundle.putLong(AppConstants.KEY, item.getId());
                if (isSeller) {
                    fragment.openPage("seller_card_coupon_detail", bundle, false);
                } else {
                    fragment.openPage("coupon_detail", bundle, false);
                }
            }
        });
    }

}
