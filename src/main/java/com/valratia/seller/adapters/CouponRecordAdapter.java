/*
 * Binds each coupon, goods coupon or red packet to a row with a state stamp, description, amount
 * and spending threshold, and chooses which date and shop fields to show by its type. Tapping the
 * row opens a detail page through the hosting fragment, passing the item's id under
 * AppConstants.KEY. The isSeller flag given at construction chooses between the seller and user
 * versions of each page. An item of any other type leaves the type-based fields as they were and
 * opens nothing when tapped.
 */
package com.valratia.seller.adapters;

import android.content.Context;
import android.os.Bundle;

import com.dingapp.andriod.z20.R;
import com.valratia.AppConstants;
import com.valratia.core.app.BaseFragment;
import com.valratia.user.bean.CardRedPacketBean;
import com.valratia.user.bean.CouponState;
import com.valratia.user.bean.CouponType;
import com.valratia.utils.Arith;
import com.valratia.view.wrecycleview.adpater.BaseQuickAdapter;
import com.valratia.view.wrecycleview.base.BaseViewHolder;

import java.util.List;

public class CouponRecordAdapter extends BaseQuickAdapter<CardRedPacketBean, BaseViewHolder> {

    private static final String TAG = "CouponRecordAdapter";

    private BaseFragment fragment;
    private boolean isSeller;

    /**
     * The context is not kept; the fragment is kept to open pages.
     */
    public CouponRecordAdapter(Context context, BaseFragment baseFragment, boolean isSel ,List<CardRedPacketBean> data) {
        super(R.layout.item_card_coupon_used, data);

        this.fragment = baseFragment;
        this.isSeller = isSel;
    }

    @Override
    public void convert(BaseViewHolder helper, CardRedPacketBean item) {

        // The state is matched case-insensitively. Only USED and OVERDUE set a stamp, so a row in
        // any other state keeps the image the layout or a recycled row last gave it.
        if (CouponState.USED.toString().equalsIgnoreCase(item.getState())) {
            helper.setImageResource(R.id.iv_right, R.mipmap.coupon_has_used);
        } else if(CouponState.OVERDUE.toString().equalsIgnoreCase(item.getState())){
            helper.setImageResource(R.id.iv_right, R.mipmap.coupon_has_overdue);
        }

        //优惠券和商品优惠券
        if(CouponType.COUPON.toString().equalsIgnoreCase(item.getType()) || CouponType.GOODSCOUPON.toString().equalsIgnoreCase(item.getType())){

            // Both coupon types show the shop name and separate start and end lines and hide the
            // range and combined date.
            helper.setVisible(R.id.tv_range, false);
            helper.setVisible(R.id.tv_date, false);
            helper.setVisible(R.id.tv_shop_name, true);
            helper.setVisible(R.id.tv_start_date, true);
            helper.setVisible(R.id.tv_end_date, true);

            helper.setText(R.id.tv_shop_name, item.getSourceName() + "");
            helper.setText(R.id.tv_start_date, "开始时间  " + item.getStartTime());
            helper.setText(R.id.tv_end_date, "结束时间  " + item.getEndTime());
        }else if(CouponType.REDPACKET.toString().equalsIgnoreCase(item.getType())) { //红包
            helper.setVisible(R.id.tv_range, 4);
            helper.setVisible(R.id.tv_date, true);
            helper.setVisible(R.id.tv_shop_name, false);
            helper.setVisible(R.id.tv_start_date, false);
            helper.setVisible(R.id.tv_end_date, false);
            // A red packet shows one line with its start and end times joined by "-".
            helper.setText(R.id.tv_date, "有效期：" + item.getStartTime() + "-" + item.getEndTime());
        }
        // Concatenating with "" turns a null description into the text "null".
        helper.setText(R.id.tv_name, item.getDescribe() + "");

        // The amount is turned into text by concatenation before Arith.subZeroAndDot formats it.
        helper.setText(R.id.tv_money, "" +
            Arith.subZeroAndDot(item.getCouponMoney() + "")
        );

        // A limit equal to 0 shows the no-threshold text. A null limit takes the else branch and
        // is passed on as the text "null".
        if (item.getLimitMoney() != null && Arith.compareTo(item.getLimitMoney().doubleValue(), 0.00) == 0) {
            helper.setText(R.id.tv_msg, "无门槛使用");
        } else {
            helper.setText(R.id.tv_msg, "满" +
                Arith.subZeroAndDot(item.getLimitMoney() + "")
                +"元使用");
        }

        myViewClick(helper, item);
    }

    /**
     * 初始化列内点击事件
     * @param helper
     * @param item
     */
    public void myViewClick(BaseViewHolder helper, CardRedPacketBean item) {
        // The lambda captures this bind's item, so the id and type come from the item the row
        // shows now.
        helper.setOnClickListener(R.id.ll_root, view -> {
            Bundle bundle = new Bundle();
            bundle.putLong(AppConstants.KEY, item.getId());
            if (CouponType.COUPON.toString().equalsIgnoreCase(item.getType()) || CouponType.GOODSCOUPON.toString().equalsIgnoreCase(item.getType())) {
                if(isSeller){
                    fragment.openPage("seller_card_coupon_detail", bundle, false);
                }else{
                    fragment.openPage("coupon_detail", bundle, false);
                }
            }else if (CouponType.REDPACKET.toString().equalsIgnoreCase(item.getType())) {
                if(isSeller){
                    fragment.openPage("seller_red_packet_detail",bundle, false);
                }else{
                    fragment.openPage("red_packet_detail",bundle, false);
                }
            }
        });
    }

}
