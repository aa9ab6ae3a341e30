/*
 * Binds mobile-checkout bills waiting for settlement into rows showing the client name, identity
 * and member-level icons, a spaced phone number and the amount due. A tap on a row passes the
 * whole bill bean to the listener registered through setOnBillClick.
 */
package com.valratia.seller.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dingapp.andriod.z20.R;
import com.valratia.seller.bean.MobileCashBillBean;
import com.valratia.utils.Arith;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * 移动收银-待结账单
 */
public class MobileCashBillAdapter extends CommonAdapter<MobileCashBillBean> {
    /**
     * One receiver for taps on every row; set through setOnBillClick.
     */
    private onItemClickListener mListener;

    public interface onItemClickListener {
        void onBillSettlement(MobileCashBillBean itemBean);
    }

    /***
     * @param context  上下文
     * @param listData 数据
     */
    public MobileCashBillAdapter(Context context, List<MobileCashBillBean> listData) {
        super(context, R.layout.item_mobile_cash_bill_layout, listData);
    }

    @Override
    public com.valratia.view.recyclerview.base.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected void convert(com.valratia.view.recyclerview.base.ViewHolder holder, final MobileCashBillBean itemBean, int position) {
        // A missing client name shows a double dash.
        holder.setText(R.id.tv_member_name,itemBean.getClientName() != null ? itemBean.getClientName() : "——");
        // Identity 1 shows the person icon and any other non-null value shows the company icon; a
        // null identity hides the icon.
        if(itemBean.getIdentity() != null) {
            holder.setVisible(R.id.iv_member_type,true);
            holder.setImageResource(R.id.iv_member_type, itemBean.getIdentity() == 1 ? R.mipmap.ic_member_person_grey : R.mipmap.ic_member_company_grey );
        } else {
            holder.setVisible(R.id.iv_member_type,false);
        }
        // A null level stays 0, which lands in default and hides the level icon, as does any value
        // outside 1 to 4.
        int memberLevel = 0;
        if(itemBean.getMemberLevel() != null) {
            memberLevel = itemBean.getMemberLevel();
        }
        switch (memberLevel) {
            case 1:
                holder.setVisible(R.id.iv_member_level,true);
                holder.setImageResource(R.id.iv_member_level, R.mipmap.ic_member_normal );
                break;
            case 2:
                holder.setVisible(R.id.iv_member_level,true);
                holder.setImageResource(R.id.iv_member_level, R.mipmap.ic_member_senior );
                break;
            case 3:
                holder.setVisible(R.id.iv_member_level,true);
                holder.setImageResource(R.id.iv_member_level, R.mipmap.ic_member_super);
                break;
            case 4:
                holder.setVisible(R.id.iv_member_level,true);
                holder.setImageResource(R.id.iv_member_level, R.mipmap.ic_member_supreme );
                break;
            default:
                holder.setVisible(R.id.iv_member_level,false);
                break;
        }
        // An 11-character number is split 3-4-4: inserting at 3 and then at 8 turns 12345678901
        // into 123 4567 8901, the second index counting the space already added.
        if(itemBean.getMobile() != null && itemBean.getMobile().length() == 11) {
            StringBuilder resBuff = new StringBuilder(itemBean.getMobile());
            resBuff.insert(3 , " ");
            resBuff.insert( 8, " ");
            holder.setText(R.id.tv_phone_num, resBuff.toString());
        } else if (itemBean.getMobile() != null && itemBean.getMobile().length() != 11) {
            holder.setText(R.id.tv_phone_num, itemBean.getMobile());
        }
        // waitReceiveAmount is a string parsed with Double.parseDouble before formatting, so it
        // must hold a number; null shows the literal ¥0.00.
        holder.setText(R.id.tv_bill_money,itemBean.getWaitReceiveAmount()!= null ? "¥" + Arith.doubleToString(Double.parseDouble(itemBean.getWaitReceiveAmount())) : "¥0.00");
        holder.itemView.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                // The whole bean is handed over, not just its id.
                mListener.onBillSettlement(itemBean);
            }
        });
    }

    /**
     * Replaces the single listener used by all rows.
     */
    public void setOnBillClick(onItemClickListener listener) {
        mListener = listener;
    }
}
