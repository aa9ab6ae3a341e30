/*
 * Lays out coupons in a two-column grid, with even positions on the left and odd ones on the
 * right. Margins are chosen so that both cells and their gaps fill the screen width. Amount,
 * threshold and receive-state binding then match the other coupon adapters.
 */
package com.valratia.user.adapters;

import android.content.Context;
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

public class DoorCouponTwoAdapter extends CommonAdapter<CouponReceiveBean> {
    private static final String TAG = DoorCouponTwoAdapter.class.getSimpleName();

    public DoorCouponTwoAdapter(Context context, List<CouponReceiveBean> mData) {
        super(context, R.layout.item_shop_coupon_two, mData);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void convert(ViewHolder holder, final CouponReceiveBean serviceBean, final int position) {
        LinearLayout llAll = holder.getView(R.id.ll_main);
        int screenWidth = CommonMethod.getScreenWidth(getContext());
        // 45 dp covers the horizontal margins set below: 12 left of column 0, 21 left of column 1
        // and 12 right of column 1, so 12 + w + 21 + w + 12 equals the screen width. Example: if
        // dip2px returns 135 for 45 dp on a 1080 px screen, w = (1080 - 135) / 2 = 472 px,
        // dropping the half pixel.
        int itemWidth = (screenWidth - DensityUtils.dip2px(getContext(), 45)) / 2;
        Context context = llAll.getContext();
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) llAll.getLayoutParams();
        layoutParams.width = itemWidth;
        // For non-negative positions, position % 2 is only 0 or 1, so one of the two branches
        // always resets the margins on a recycled holder.
        int columnNum = position % 2;
        if (columnNum == 0) {
            layoutParams.setMargins(DensityUtils.dip2px(context, 12), DensityUtils.dip2px(context, 15), 0, DensityUtils.dip2px(context, 15));
        } else if (columnNum == 1) {
            layoutParams.setMargins(DensityUtils.dip2px(context, 12 + 9), DensityUtils.dip2px(context, 15), DensityUtils.dip2px(context, 12), DensityUtils.dip2px(context, 15));
        }

        holder.setText(R.id.tv_money, Arith.subZeroAndDot(serviceBean.getMoney() + ""));

        // A zero threshold reads 无门槛使用 (no minimum spend); otherwise the text is 满X元使用, usable
        // once X is spent.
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
