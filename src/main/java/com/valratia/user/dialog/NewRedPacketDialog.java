/*
 * Leaves the list, the selection and the callback to ListChoiceDialog, and supplies only the row
 * text and the test for the current row. The constructor sets the title, puts a coupon with no id
 * and zero money first, then passes the caller's list to showItems.
 */
package com.valratia.user.dialog;

import android.content.Context;
import android.widget.TextView;

import com.dingapp.andriod.z20.R;
import com.valratia.dialog.ListChoiceDialog;
import com.valratia.user.bean.OrderCouponBean;

import java.util.List;

/**
 * Bottom list of usable red packets, headed by "不使用红包" (no id, money 0). The current one is
 * checked; the tapped OrderCouponBean goes to the callback.
 */
public class NewRedPacketDialog extends ListChoiceDialog<OrderCouponBean> {
    private Integer mIntRedPacketId;

    public NewRedPacketDialog(Context context, Integer redPacketId, List<OrderCouponBean> list) {
        super(context, R.layout.dialog_new_red_packet, R.id.lv_main);
        mIntRedPacketId = redPacketId;
        ((TextView) findViewById(R.id.tv_title)).setText("选择红包");
        OrderCouponBean none = new OrderCouponBean();
        none.setCouponMoney(0d);
        mList.add(none);
        showItems(list, true);
    }

    @Override
    protected String label(OrderCouponBean bean) {
        return bean.getId() == null ? "不使用红包" : bean.getCouponMoney() + "元红包";
    }

    @Override
    protected boolean isCurrent(OrderCouponBean bean) {
        // With no current id, only the id-less placeholder matches. Otherwise the ids are compared
        // as long values, so a current id of 7 matches the coupon whose id is 7 and never the
        // placeholder.
        return mIntRedPacketId == null ? bean.getId() == null : bean.getId() != null && mIntRedPacketId.longValue() == bean.getId();
    }
}
