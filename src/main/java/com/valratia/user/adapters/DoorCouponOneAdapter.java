/*
 * Binds coupon records into full-width rows of the item_shop_coupon_one layout. Each bind
 * stretches the row to the screen width and shows the amount and the spending threshold through
 * Arith formatting. It then picks red or grey backgrounds and the button caption from the receive
 * state.
 */
package com.valratia.user.adapters;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dingapp.andriod.z20.R;
import com.valratia.bean.CouponReceiveBean;
import com.valratia.utils.Arith;
import com.valratia.utils.CommonMethod;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.util.List;

public class DoorCouponOneAdapter extends CommonAdapter<CouponReceiveBean> {
    private static final String TAG = DoorCouponOneAdapter.class.getSimpleName();

    public DoorCouponOneAdapter(Context context, List<CouponReceiveBean> mData) {
        super(context, R.layout.item_shop_coupon_one, mData);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    /**
     * Receive state "0" gets red backgrounds and 点击领取 (tap to claim). "1" gets grey with 已领取
     * (claimed). Any other value, including null, gets grey with 已领完 (all taken). Calling
     * equalsIgnoreCase on the literal keeps a null state from throwing. A zero threshold reads
     * 无门槛使用 (no minimum spend); otherwise the text is 满X元使用, usable once X is spent.
     */
    @Override
    public void convert(ViewHolder holder, final CouponReceiveBean serviceBean, final int position) {
        // Setting the root row to the full screen width makes each coupon span the list, whatever
        // width the layout itself declares.
        LinearLayout llAll = holder.getView(R.id.ll_main);
        int screenWidth = CommonMethod.getScreenWidth(getContext());
        ViewGroup.LayoutParams layoutParams = llAll.getLayoutParams();
        layoutParams.width = screenWidth;
        llAll.setLayoutParams(layoutParams);

        holder.setText(R.id.tv_money, Arith.subZeroAndDot(serviceBean.getMoney() + ""));

        if (serviceBean.getLimitMoney() != null && Arith.compareTo(serviceBean.getLimitMoney(), (double) 0) == 0) {
            holder.setText(R.id.tv_msg, "无门槛使用");
        } else {
            holder.setText(R.id.tv_msg, "满" + Arith.subZeroAndDot(serviceBean.getLimitMoney() + "") + "元使用");
        }
        if ("0".equalsIgnoreCase(serviceBean.getReceiveState())) {
            holder.setBackgroundRes(R.id.ll_left, R.mipmap.coupon_left_red_three);
            holder.setBackgroundRes(R.id.ll_btn, R.mipmap.coupon_right_red_three);
            holder.setText(R.id.tv_right, "点击领取");
        } else {
            holder.setBackgroundRes(R.id.ll_left, R.mipmap.coupon_left_grey);
            holder.setBackgroundRes(R.id.ll_btn, R.mipmap.coupon_right_grey);
            if ("1".equalsIgnoreCase(serviceBean.getReceiveState())) {
                holder.setText(R.id.tv_right, "已领取");
            } else {
                holder.setText(R.id.tv_right, "已领完");
            }
        }
    }
}
