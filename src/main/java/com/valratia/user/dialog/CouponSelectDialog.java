/*
 * Fills a ListChoiceDialog with coupons, supplying only the label text and the rule for which row
 * is checked.
 */
package com.valratia.user.dialog;

import android.content.Context;
import android.widget.TextView;

import com.dingapp.andriod.z20.R;
import com.valratia.dialog.ListChoiceDialog;
import com.valratia.user.bean.OrderCouponBean;

import java.util.List;

/**
 * Bottom list of a shop's usable coupons, headed by "不使用优惠券" (a bean with no id). The current
 * coupon is checked; the tapped OrderCouponBean goes to the callback.
 */
public class CouponSelectDialog extends ListChoiceDialog<OrderCouponBean> {
    /**
     * Id of the coupon currently in use; null means no coupon is applied.
     */
    private Long mLongCouponId;

    public CouponSelectDialog(Context context, Long couponId, List<OrderCouponBean> list) {
        super(context, R.layout.dialog_coupon_select, R.id.lv_main);
        mLongCouponId = couponId;
        ((TextView) findViewById(R.id.tv_title)).setText("选择优惠券");
        // The empty bean is added before showItems is called, which keeps the no-coupon choice at
        // the head of the list.
        mList.add(new OrderCouponBean());
        showItems(list, true);
    }

    @Override
    protected String label(OrderCouponBean bean) {
        // A coupon's amount is joined as given, so a null amount would show as the text null.
        return bean.getId() == null ? "不使用优惠券" : bean.getCouponMoney() + "元优惠券";
    }

    @Override
    protected boolean isCurrent(OrderCouponBean bean) {
        // With no current coupon, the empty bean is the one checked. Otherwise ids are compared
        // with equals, because == on boxed Longs compares references.
        return mLongCouponId == null ? bean.getId() == null : mLongCouponId.equals(bean.getId());
    }
}
