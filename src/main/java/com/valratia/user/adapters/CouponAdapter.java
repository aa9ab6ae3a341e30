/*
 * Lists receivable coupons from CouponReceiveBean records in the item_card_coupon_xin layout and
 * reports taps on a row's button to a ChooseCallback. convert sets the amount, threshold,
 * description and validity text, then picks the background images and button label from the
 * receive state. The callback is stored by setCallback and read only inside the click listener, so
 * it must be set before the first tap.
 */
package com.valratia.user.adapters;

import android.content.Context;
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

public class CouponAdapter extends CommonAdapter<CouponReceiveBean> {

    /**
     * 回调
     */
    private ChooseCallback mChooseCallback;

    public ChooseCallback getCallback() {
        return mChooseCallback;
    }

    public void setCallback(ChooseCallback callback) {
        this.mChooseCallback = callback;
    }

    public CouponAdapter(Context context, List<CouponReceiveBean> datas) {
        super(context, R.layout.item_card_coupon_xin, datas);
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int layoutId) {
        return super.onCreateViewHolder(parent, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, CouponReceiveBean item, int position) {

        holder.setText(R.id.tv_money, "" + Arith.subZeroAndDot("" + item.getMoney()));
        if (item.getLimitMoney() != null && Arith.compareTo(item.getLimitMoney(), 0) == 0) {
            holder.setText(R.id.tv_msg, "无门槛使用");
        } else {
            holder.setText(R.id.tv_msg, "满" + Arith.subZeroAndDot("" + item.getLimitMoney()) + "元使用");
        }

        holder.setText(R.id.tv_name, "" + item.getDescribe());
        holder.setVisible(R.id.tv_shop_name, false);

        //continueDay 有效天数 -1为有效期
        if (item.getContinueDay() == null || item.getContinueDay() == -1) {
            holder.setText(R.id.tv_date, "有效期：" + MyTimeZoneUtil.strToDate(item.getStartTime()) + "-" + MyTimeZoneUtil.strToDate(item.getEndTime()));
        } else {
            holder.setText(R.id.tv_date, "领取之日起" + item.getContinueDay() + "天");
        }

        //0代表可领取, 1代表已领取,  2代表已领完
        if ("0".equalsIgnoreCase(item.getReceiveState())) {
            holder.setBackgroundRes(R.id.ll_left_one, R.mipmap.coupon_usable_left_one);
            holder.setBackgroundRes(R.id.ll_left_two, R.mipmap.coupon_usable_left_two);
            holder.setBackgroundRes(R.id.ll_btn, R.mipmap.coupon_unuse_right);
            holder.setText(R.id.tv_right, "立即领取");
        }else{
            holder.setBackgroundRes(R.id.ll_left_one, R.mipmap.coupon_used_left_one);
            holder.setBackgroundRes(R.id.ll_left_two, R.mipmap.coupon_used_left_two);
            holder.setBackgroundRes(R.id.ll_btn, R.mipmap.coupon_used_right);
            if ("1".equalsIgnoreCase(item.getReceiveState())){
                holder.setText(R.id.tv_right, "已领取");
            }else{
                holder.setText(R.id.tv_right, "已领完");
            }
        }


        myViewClick(holder, item, position);
    }


    public void myViewClick(ViewHolder holder, final CouponReceiveBean item, final int position) {
        // Only the ll_btn view gets this listener, and the tapped row's item is handed unchanged
        // to myXuanZeResult.
        holder.setOnClickListener(R.id.ll_btn, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mChooseCallback.myXuanZeResult(item);
            }
        });
    }
}
