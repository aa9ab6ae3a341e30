/*
 * Renders bank cards from BankManageDetailBean records using the item_bank_manage layout. For each
 * card, convert loads the card's picture through GlideUtils as the background of the row's root
 * LinearLayout, then sets the bank name, the card number and an icon URL on the row's views.
 */
package com.valratia.user.adapters;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dingapp.andriod.z20.R;
import com.valratia.bean.BankManageDetailBean;
import com.valratia.user.util.GlideUtils;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.util.List;

public class BankManageAdapter extends CommonAdapter<BankManageDetailBean> {

    private static final String TAG = BankManageAdapter.class.getSimpleName();

    public BankManageAdapter(Context context, List<BankManageDetailBean> datas) {
        super(context, R.layout.item_bank_manage, datas);
    }



    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int layoutId) {
        return super.onCreateViewHolder(parent, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, BankManageDetailBean item, int position) {
        LinearLayout ll_main = (LinearLayout) holder.getView(R.id.ll_main);
        GlideUtils.LoadImgToBackground(ll_main.getContext(), item.getPicUrl(), ll_main);
        // The "" prefix turns each value into a string, so a null name or card number is shown as
        // the text "null" rather than passed on as null.
        holder.setText(R.id.tv_bank_name, "" + item.getBankName());
        holder.setText(R.id.tv_bank_no, "" + item.getBankCardCode());
        holder.setSimpleDraweeViewByUrl(R.id.iv_pic, "" + item.getIcon());
    }


}
