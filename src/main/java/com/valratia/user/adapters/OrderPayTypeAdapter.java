/*
 * Renders payment-method rows from PayTypeBean. Each row gets an icon, a hint and a selection icon
 * chosen by matching getValue() against SelectPayType constants. The host supplies the amount due
 * through setPayMoney and a per-position selection list through setClickData. convert compares the
 * amount with the balance and with a fixed bank-card limit of 50000. A method that cannot cover
 * the amount always gets the ic_noselect icon, whatever the selection list says.
 */
package com.valratia.user.adapters;

import android.content.Context;
import android.view.ViewGroup;

import com.dingapp.andriod.z20.R;
import com.valratia.bean.SelectPayType;
import com.valratia.callback.ChooseCallback;
import com.valratia.user.bean.PayTypeBean;
import com.valratia.utils.Arith;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.util.List;

public class OrderPayTypeAdapter extends CommonAdapter<PayTypeBean> {
    private static final String TAG = "OrderPayTypeAdapter";
    private ChooseCallback mChooseCallback;
    private List<Boolean> isClicks;
    /**
     * This is the amount to pay. convert reads it for the balance and bank-card rows, so set it
     * before those rows are bound.
     */
    private Double payMoney;

    public Double getPayMoney() {
        return payMoney;
    }

    public void setPayMoney(Double payMoney) {
        this.payMoney = payMoney;
    }


    public void setCallBack(ChooseCallback callBack) {
        this.mChooseCallback = callBack;
    }


    /**
     * Entries match rows by adapter position, and convert calls isClicks.get(position). The list
     * therefore needs at least as many entries as there are rows. A null list shows every row
     * unselected.
     */
    public void setClickData(List<Boolean> isClicks){
        this.isClicks = isClicks;
    }

    public OrderPayTypeAdapter(Context context, List<PayTypeBean> datas) {
        super(context, R.layout.item_pay_type_new, datas);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder viewHolder = super.onCreateViewHolder(parent, viewType);
        return viewHolder;
    }

    @Override
    public void convert(ViewHolder holder, PayTypeBean itemData, int position) {
        holder.setText(R.id.tv_name, "" + itemData.getText());
        // The bank tip is hidden first so that only the bank-card branch can turn it back on for a
        // reused holder.
        holder.setVisible(R.id.tv_bank_tips, false);

        // The match is case-insensitive against each constant's toString(). A value matching none
        // of them falls through to the default image at the end.
        if (itemData.getValue().equalsIgnoreCase(SelectPayType.BALANCE.toString())){
            holder.setImageResource(R.id.iv_pic,R.mipmap.ic_balance);
            holder.setVisible(R.id.tv_hint, true);
            // A result of 1 is taken as payMoney exceeding the balance. For example, paying 120.50
            // with a balance of 100.00 adds the insufficient-balance note to the hint.
            if (Arith.compareTo(payMoney,itemData.getBalance())==1){
                holder.setText(R.id.tv_hint, "(当前可用余额 ¥" + Arith.doubleToString(itemData.getBalance()) +"，余额不足)");
            }else {
                holder.setText(R.id.tv_hint, "(当前可用余额 ¥" + Arith.doubleToString(itemData.getBalance()) +")");
            }
        }else if (itemData.getValue().equalsIgnoreCase(SelectPayType.ALIPAY.toString())){
            holder.setImageResource(R.id.iv_pic,R.mipmap.ic_alipay);
            holder.setVisible(R.id.tv_hint, false);

        }else if (itemData.getValue().equalsIgnoreCase(SelectPayType.WECHAT.toString())){
            holder.setImageResource(R.id.iv_pic,R.mipmap.ic_wechat);
            holder.setVisible(R.id.tv_hint, false);

        }else if (itemData.getValue().equalsIgnoreCase(SelectPayType.WHITEBAR.toString())){
            holder.setImageResource(R.id.iv_pic,R.mipmap.ic_white_bar);
            holder.setVisible(R.id.tv_hint, true);
            holder.setText(R.id.tv_hint,"(当前可用额度" + "¥"+ Arith.doubleToString(itemData.getBalance()) +")");

        }else if (itemData.getValue().equalsIgnoreCase(SelectPayType.ZEROPAY.toString())){
            holder.setImageResource(R.id.iv_pic,R.mipmap.ic_zero_pay);
            holder.setVisible(R.id.tv_hint, false);

        }else if (itemData.getValue().equalsIgnoreCase(SelectPayType.BANKCARD.toString())){
            holder.setImageResource(R.id.iv_pic,R.mipmap.ic_bank);
            holder.setVisible(R.id.tv_hint, true);
            // The hint always states the single-payment limit. The extra tip appears only when
            // payMoney is above 50000, for example 60000.
            holder.setText(R.id.tv_hint,"(银行卡单笔支付限额¥50000.00)");
            if (Arith.compareTo(payMoney,50000)==1){
                holder.setVisible(R.id.tv_bank_tips, true);
            }
        }else {
            holder.setImageResource(R.id.iv_pic,R.drawable.default_list_fail);
            holder.setVisible(R.id.tv_hint, false);

        }


        // Selection is decided separately from the hint. A short balance or an over-limit bank
        // card forces ic_noselect even when isClicks marks that row. For example, a bank card at
        // payMoney 60000 shows ic_noselect. All other rows follow isClicks.
        if (itemData.getValue().equalsIgnoreCase(SelectPayType.BALANCE.toString()) && Arith.compareTo(payMoney,itemData.getBalance())==1){
            holder.setImageResource(R.id.iv_select,R.mipmap.ic_noselect);

        }else if (itemData.getValue().equalsIgnoreCase(SelectPayType.BANKCARD.toString()) && Arith.compareTo(payMoney,50000)==1){
            holder.setImageResource(R.id.iv_select,R.mipmap.ic_noselect);
        }else {
            if (isClicks!=null){
                if (isClicks.get(position)){
                    holder.setImageResource(R.id.iv_select,R.mipmap.ic_select);
                }else {
                    holder.setImageResource(R.id.iv_select,R.mipmap.ic_unselect);
                }
            }else {
                holder.setImageResource(R.id.iv_select,R.mipmap.ic_unselect);
            }
        }
    }
}
