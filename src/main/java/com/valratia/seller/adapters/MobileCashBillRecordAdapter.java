/*
 * Lists the reconciliation periods of a cash account, one row per bill record. Each row shows the
 * period, an overdue marker and the opening, added, refunded, received and closing amounts; each
 * amount is '¥' joined to the raw value, or '¥0.00' when the value is null. Tapping a row hands
 * that record's billing id to the listener registered through setOnCheckBill.
 */
package com.valratia.seller.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dingapp.andriod.z20.R;
import com.valratia.seller.bean.MobileCashBillRecordBean;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.util.List;

public class MobileCashBillRecordAdapter extends CommonAdapter<MobileCashBillRecordBean> {

    /**
     * Set through setOnCheckBill and read only when a row is tapped, so it has to be registered
     * before the user taps a row.
     */
    private onItemClickListener mListener;

    public MobileCashBillRecordAdapter(Context context, List<MobileCashBillRecordBean> data) {
        super(context, R.layout.item_mobile_cash_bill_record_layout, data);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    /**
     * Only the row at position 0 shows the date icon. The overdue icon shows only when isOut
     * equals 1 and is hidden for any other value, which also clears it on a reused row.
     */
    @Override
    protected void convert(ViewHolder holder, MobileCashBillRecordBean itemBean, final int position) {
        /**
         * 显示日期图片
         */
        holder.setVisible(R.id.iv_order_date, position == 0);
        /**
         * 对账日期 时间
         * RecordPeriod
         */
        holder.setText(R.id.tv_date, itemBean.getRecordPeriod() != null ? itemBean.getRecordPeriod() : "——");
        /**
         * 判断是否逾期 显示图片
         * IsOut
         */
        holder.setVisible(R.id.iv_overdue, itemBean.getIsOut() == 1);
        /**
         * 显示期初金额
         * InitBalance
         */
        holder.setText(R.id.tv_init_money, itemBean.getInitBalance() != null ? "¥" + itemBean.getInitBalance() :
                "¥0.00");
        /**
         * 显示本次增加金额
         * CurrentAmount
         */
        holder.setText(R.id.tv_add_money, itemBean.getCurrentAmount() != null ? "¥" + itemBean.getCurrentAmount()
                : "¥0.00");
        /**
         * 显示本次退款金额
         * CurrentRefundAmount
         */
        holder.setText(R.id.tv_refund_money, itemBean.getCurrentRefundAmount() != null ? "¥"
                + itemBean.getCurrentRefundAmount() : "¥0.00");
        /**
         * 显示本次收款金额
         * CurrentChangeAmount
         */
        holder.setText(R.id.tv_receipt_money, itemBean.getCurrentChangeAmount() != null ? "¥"
                + itemBean.getCurrentChangeAmount() : "¥0.00");
        /**
         * 显示期末金额
         * LastAmount
         */
        holder.setText(R.id.tv_total_money, itemBean.getLastAmount() != null ? "¥" + itemBean.getLastAmount() :
                "¥0.00");
        /**
         * 监听点击查看账单
         */
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes only the record's integer billing id; the amounts shown in the row are
                // not passed along.
                mListener.onCheckBill(itemBean.getBillingRecordId());
            }
        });
    }

    public void setOnCheckBill(onItemClickListener listener) {
        mListener = listener;
    }

    /**
     * Callback that receives the billing record id of a tapped row.
     */
    public interface onItemClickListener {
        void onCheckBill(int recordId);
    }
}
