/*
 * Binds each coupon to a card sized to a third of the usable screen width, showing its amount, its
 * spend threshold and whether it can still be claimed. The base CommonAdapter inflates
 * item_sup_coupon_total and calls convert for each row. convert first sizes the card, then sets
 * text, colors and background from the bean. Both state branches set every style because rows are
 * recycled and would otherwise keep the previous coupon's look.
 */
package com.valratia.seller.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.z20.R;
import com.valratia.bean.CouponReceiveBean;
import com.valratia.utils.Arith;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.DensityUtils;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.util.List;

public class SupCouponTotalAdapter extends CommonAdapter<CouponReceiveBean> {

    private static final String TAG = "DoorCouponThreeAdapter";

    public SupCouponTotalAdapter(Context context, List<CouponReceiveBean> datas) {
        super(context, R.layout.item_sup_coupon_total, datas);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder viewHolder = super.onCreateViewHolder(parent, viewType);
        return viewHolder;
    }

    @Override
    public void convert(ViewHolder holder, CouponReceiveBean itemBean, int position) {
        LinearLayout llMain = holder.getView(R.id.ll_main);
        // Three cards share the screen width minus 32dp. For example, on a 1080px screen where
        // 32dp comes to 96px, each card is (1080 - 96) / 3 = 328px.
        int width = (CommonMethod.getScreenWidth(getContext()) - DensityUtils.dip2px(getContext(), 32)) / 3;

        Context context = llMain.getContext();
        // The cast holds only while ll_main's params come from the RecyclerView, that is, while it
        // is the row's root view.
        final RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) llMain.getLayoutParams();
        layoutParams.width = width;
        // Only position 0 gets the extra 9dp left margin. The else branch resets it to 0 so that a
        // recycled first row does not carry that margin elsewhere.
        if (position == 0) {
            layoutParams.setMargins(DensityUtils.dip2px(context, 9), 0, DensityUtils.dip2px(context, 6), 0);
        } else {
            layoutParams.setMargins(0, 0, DensityUtils.dip2px(context, 6), 0);
        }


        llMain.setLayoutParams(layoutParams);

        holder.setText(R.id.tv_money, Arith.subZeroAndDot(itemBean.getMoney() + ""));
        // The null check keeps doubleValue off a missing limit. A limit that Arith.compareTo finds
        // equal to 0 shows the no-minimum text.
        if (itemBean.getLimitMoney() != null && Arith.compareTo(itemBean.getLimitMoney().doubleValue(), 0) == 0) {
            holder.setText(R.id.tv_msg, "无门槛使用");
        } else {
            holder.setText(R.id.tv_msg, "满" + Arith.subZeroAndDot(itemBean.getLimitMoney() + "") + "元即可使用");
        }

        // A state of "0" shows the claimable look and "1" shows claimed. Any other value, null
        // included since equalsIgnoreCase is called on the literal, shows all claimed.
        if ("0".equalsIgnoreCase(itemBean.getReceiveState())) {
            holder.setBackgroundRes(R.id.ll_main, R.mipmap.sup_coupon);
            holder.setText(R.id.tv_state, "立即领取");
            holder.setTextColor(R.id.tv_money_hint, Color.parseColor("#FF164A"));
            holder.setTextColor(R.id.tv_money, Color.parseColor("#FF164A"));
        } else {
            holder.setTextColor(R.id.tv_money_hint, Color.parseColor("#9FAAB7"));
            holder.setTextColor(R.id.tv_money, Color.parseColor("#9FAAB7"));
            holder.setBackgroundRes(R.id.ll_main, R.mipmap.sup_coupon_grey);
            if ("1".equalsIgnoreCase(itemBean.getReceiveState())) {
                holder.setText(R.id.tv_state, "已领取");
            } else {
                holder.setText(R.id.tv_state, "已领完");
            }

        }
    }

}
