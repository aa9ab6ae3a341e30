/*
 * Binds each member bean to one list row, showing the name, identity icon, agreement badge, level
 * icon, phone number and the balance and bill amounts. The amount rows appear only when their
 * values are nonzero. A tap on a row hands that row's bean to the listener stored by
 * setOnSelectClick. The click handler calls that listener directly, so setOnSelectClick must have
 * been called before any row is tapped.
 */
package com.valratia.seller.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.dingapp.andriod.z20.R;
import com.valratia.seller.bean.MobileCashMemberBean;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.util.List;

public class MobileCashMemberAdapter extends CommonAdapter<MobileCashMemberBean> {

    /**
     * Receives the tapped member. It is set only through setOnSelectClick and read by every row's
     * click handler.
     */
    private onSelectMemberListener mListener;

    public MobileCashMemberAdapter(Context context, List<MobileCashMemberBean> datas) {
        super(context, R.layout.item_mobile_cash_member_layout, datas);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected void convert(ViewHolder holder, final MobileCashMemberBean itemBean, int position) {
        holder.setText(R.id.tv_member_name, TextUtils.isEmpty(itemBean.getMemberName()) ? "" : itemBean.getMemberName());
        // An identity of 0 hides the type icon, 1 shows the person icon, and any other nonzero
        // value shows the company icon.
        if (itemBean.getIdentity() != 0) {
            holder.setVisible(R.id.iv_member_type, true);
            holder.setImageResource(R.id.iv_member_type, itemBean.getIdentity() == 1 ? R.mipmap.ic_member_person_grey : R.mipmap.ic_member_company_grey);
        } else {
            holder.setVisible(R.id.iv_member_type, false);
        }

        // The agreement badge is shown only when the customer group identity equals 1.
        holder.setVisible(R.id.iv_member_agreement, itemBean.getCustomerGroupIdentity() == 1);

        // Levels 1 to 4 each map to their own icon, and any other value, 0 included, falls back to
        // the normal icon. The level icon is therefore never hidden in this adapter.
        switch (itemBean.getMemberLevel()) {
            case 1:
                holder.setImageResource(R.id.iv_member_level, R.mipmap.ic_member_normal);
                break;
            case 2:
                holder.setImageResource(R.id.iv_member_level, R.mipmap.ic_member_senior);
                break;
            case 3:
                holder.setImageResource(R.id.iv_member_level, R.mipmap.ic_member_super);
                break;
            case 4:
                holder.setImageResource(R.id.iv_member_level, R.mipmap.ic_member_supreme);
                break;
            default:
                holder.setImageResource(R.id.iv_member_level, R.mipmap.ic_member_normal);
                break;
        }
        // An 11-character number is split 3-4-4. For example, "13812345678" becomes "138 12345678"
        // after the insert at 3, then "138 1234 5678" after the insert at 8, an index that counts
        // the first space. Other non-null lengths are shown unchanged, and null shows an empty
        // string.
        if (itemBean.getMobile() != null && itemBean.getMobile().length() == 11) {
            StringBuilder sb = new StringBuilder(itemBean.getMobile());
            sb.insert(3, " ");
            sb.insert(8, " ");
            holder.setText(R.id.tv_member_phone, sb.toString());
        } else if (itemBean.getMobile() != null && itemBean.getMobile().length() != 11) {
            holder.setText(R.id.tv_member_phone, itemBean.getMobile());
        } else {
            holder.setText(R.id.tv_member_phone, "");
        }
        // The balance row shows only for a non-null, nonzero amount. Its text is "¥" plus the
        // value's own string form, with no Arith formatting.
        if (itemBean.getPreReceiveAmount() != null && itemBean.getPreReceiveAmount().doubleValue() != 0.0) {
            holder.setVisible(R.id.ll_balance, true);
            holder.setText(R.id.tv_balance, "¥" + itemBean.getPreReceiveAmount());
        } else {
            holder.setVisible(R.id.ll_balance, false);
        }
        if (itemBean.getBillAmount() != null && itemBean.getBillAmount().doubleValue() != 0.0) {
            holder.setVisible(R.id.ll_should_receive_money, true);
            holder.setText(R.id.tv_should_receive_money, "¥" + itemBean.getBillAmount());
        } else {
            holder.setVisible(R.id.ll_should_receive_money, false);
        }

        // The click listener is set again on every bind because row holders are reused. Each
        // listener captures the bean bound in this call.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onMemberSelect(itemBean);
            }
        });
    }

    public void setOnSelectClick(onSelectMemberListener listener) {
        this.mListener = listener;
    }

    public interface onSelectMemberListener {
        void onMemberSelect(MobileCashMemberBean bean);
    }
}
