/*
 * Lays out coupons three across, giving each cell a width computed from the screen so that three
 * cells and their margins fill it exactly. It then applies the same amount, threshold and
 * receive-state binding as the other coupon adapters.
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

public class DoorCouponThreeAdapter extends CommonAdapter<CouponReceiveBean> {
    private static final String TAG = DoorCouponThreeAdapter.class.getSimpleName();

    public DoorCouponThreeAdapter(Context context, List<CouponReceiveBean> mData) {
        super(context, R.layout.item_shop_coupon_three, mData);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void convert(ViewHolder holder, final CouponReceiveBean serviceBean, final int position) {
        LinearLayout llAll = holder.getView(R.id.ll_main);
        int screenWidth = CommonMethod.getScreenWidth(getContext());
        // 48 dp (12 + 6 * 6) is reserved for four 12 dp gaps: the first item's left margin plus
        // every item's right margin, so 12 + 3 × (w + 12) equals the screen width. Example: if
        // dip2px returns 144 for 48 dp on a 1080 px screen, each cell is (1080 - 144) / 3 = 312
        // px; integer division drops any remainder.
        int itemWidth = (screenWidth - DensityUtils.dip2px(getContext(), 12 + 6 * 6)) / 3;
        Context context = llAll.getContext();
        // The cast needs ll_main to be the item's root view inside a RecyclerView; any other
        // LayoutParams type throws ClassCastException.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) llAll.getLayoutParams();
        layoutParams.width = itemWidth;
        // Only position 0 gets a left margin; later items rely on the previous item's right
        // margin, which keeps 12 dp between cells. Margins are set on every bind because recycled
        // holders keep their earlier values.
        if (position == 0) {
            layoutParams.setMargins(DensityUtils.dip2px(context, 12), DensityUtils.dip2px(context, 12), DensityUtils.dip2px(context, 12), DensityUtils.dip2px(context, 12));
        } else {
            layoutParams.setMargins(0, DensityUtils.dip2px(context, 12), DensityUtils.dip2px(context, 12), DensityUtils.dip2px(context, 12));
        }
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
