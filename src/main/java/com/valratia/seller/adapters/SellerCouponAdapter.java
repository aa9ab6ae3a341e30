/*
 * Shows coupons as cards with an amount, a usage threshold, a description, a validity text, and a
 * right-hand button. The button's background and label follow receiveState: "0" is claimable, "1"
 * is already received, and any other value, including null, shows as all claimed. Tapping the
 * button forwards the coupon id to ChooseCallback only when the state is "0", so setCallback must
 * run before such a tap.
 */
package com.valratia.seller.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.dingapp.andriod.z20.R;
import com.valratia.bean.CouponReceiveBean;
import com.valratia.callback.ChooseCallback;
import com.valratia.utils.Arith;
import com.valratia.utils.MyTimeZoneUtil;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.util.List;

public class SellerCouponAdapter extends CommonAdapter<CouponReceiveBean> {

    private ChooseCallback mChooseCallback;

    public ChooseCallback getCallback() {
        return mChooseCallback;
    }

    public void setCallback(ChooseCallback mChooseCallback) {
        this.mChooseCallback = mChooseCallback;
    }

    public SellerCouponAdapter(Context context, List<CouponReceiveBean> datas) {
        super(context, R.layout.item_card_coupon_xin, datas);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void convert(ViewHolder holder, CouponReceiveBean item, int position) {
        holder.setText(R.id.tv_money, "" + Arith.subZeroAndDot("" + item.getMoney()));
        //满减金额为0时，显示‘无门槛使用’
        if (item.getLimitMoney() != null && Arith.compareTo(item.getLimitMoney().doubleValue(), 0.0) == 0) {
            holder.setText(R.id.tv_msg, "无门槛使用");
        } else {
            holder.setText(R.id.tv_msg, "满" + Arith.subZeroAndDot("" + item.getLimitMoney()) + "元使用");
        }
        holder.setText(R.id.tv_name, "" + item.getDescribe());
        // The shop name is hidden on every card in this list.
        holder.setVisible(R.id.tv_shop_name, false);

        // A continueDay that is non-null and not -1 gives a relative validity of N days from
        // claiming; otherwise an absolute start-to-end range is built from the two time strings.
        if (item.getContinueDay() != null && (item.getContinueDay() != -1)) {
            holder.setText(R.id.tv_date, "领取之日起" + item.getContinueDay() + "天");
        } else {
            holder.setText(R.id.tv_date, "有效期：" + MyTimeZoneUtil.strToDate(item.getStartTime()) + "-" + MyTimeZoneUtil.strToDate(item.getEndTime()));
        }


        // Calling equalsIgnoreCase on the literal keeps a null state from throwing and sends it to
        // the greyed branch.
        if ("0".equalsIgnoreCase(item.getReceiveState())) {//可领取
            holder.setBackgroundRes(R.id.ll_left_one, R.mipmap.coupon_usable_left_one);
            holder.setBackgroundRes(R.id.ll_left_two, R.mipmap.coupon_usable_left_two);
            holder.setBackgroundRes(R.id.ll_btn, R.mipmap.coupon_unuse_right);
            holder.setText(R.id.tv_right, "立即领取");

        } else {
            holder.setBackgroundRes(R.id.ll_left_one, R.mipmap.coupon_used_left_one);
            holder.setBackgroundRes(R.id.ll_left_two, R.mipmap.coupon_used_left_two);
            holder.setBackgroundRes(R.id.ll_btn, R.mipmap.coupon_used_right);

            if ("1".equalsIgnoreCase(item.getReceiveState())) {//已领取
                holder.setText(R.id.tv_right, "已领取");

            } else {//已领完
                holder.setText(R.id.tv_right, "已领完");
            }

        }
        myViewClick(holder, item, position);
    }


    public void myViewClick(ViewHolder holder, CouponReceiveBean item, int position) {
        holder.setOnClickListener(R.id.ll_btn, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state is checked again at tap time, so greyed cards ignore taps instead of
                // calling the callback.
                if (!TextUtils.isEmpty(item.getReceiveState()) && item.getReceiveState().equalsIgnoreCase("0")) {
                    mChooseCallback.myXuanZeResult(item.getId());
                }

            }
        });
    }
}
