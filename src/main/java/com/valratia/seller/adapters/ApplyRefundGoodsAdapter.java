/*
 * Binds each refundable goods line to a row where the user picks a refund quantity and sees the
 * resulting refund amount. The quantity and unit price are kept as strings in the bean and parsed
 * with Double.parseDouble, so both must hold numeric text whenever a row is bound. The minus and
 * plus buttons and typed text all update the bean's quantity within getRefundNum, then call
 * onEditNum. Tapping the refund price only calls onEditPrice, which leaves price editing to the
 * caller. The listener must be set through setOnGoodsClick before any of these fire.
 */
package com.valratia.seller.adapters;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.dingapp.andriod.z20.R;
import com.valratia.core.util.UIUtil;
import com.valratia.seller.bean.SelectRefundGoodsBean;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.math.BigDecimal;
import java.util.List;

/**
 * desc   : 选择退款商品
 */
public class ApplyRefundGoodsAdapter extends CommonAdapter<SelectRefundGoodsBean> {

    private onGoodsClickListener mListener;

    public ApplyRefundGoodsAdapter(Context context, List<SelectRefundGoodsBean> datas) {
        super(context, R.layout.item_apply_refund_goods_layout, datas);
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected void convert(final ViewHolder holder, final SelectRefundGoodsBean itemBean, final int position) {
        holder.setSimpleDraweeViewByUrl(R.id.sdv_goods, itemBean.getPic());

        // One builder is reused, first for the name line and then, after setLength(0), for the
        // spec line.
        StringBuilder sb = new StringBuilder();

        // A brand "Acme" and a name "Soap" give "Acme Soap"; with no brand only the name shows,
        // with no leading space.
        if(!TextUtils.isEmpty(itemBean.getBrandName())){
            sb.append(itemBean.getBrandName());
            sb.append(" ");
        }

        String goodsName = "";
        if (!TextUtils.isEmpty(itemBean.getGoodsName())) {
            goodsName = itemBean.getGoodsName();
        }
        sb.append(goodsName);
        holder.setText(R.id.tv_goods_name, sb.toString());
        //规格
        sb.setLength(0); //清空StringBuilder
        // A sku "500g" and a unit "box" give "500g/box"; a unit alone gives "/box"; neither gives
        // an empty line.
        if(!TextUtils.isEmpty(itemBean.getSkuValue())){
            sb.append(itemBean.getSkuValue());
        }
        if(!TextUtils.isEmpty(itemBean.getUnitName())){
            sb.append("/");
            sb.append(itemBean.getUnitName());
        }
        holder.setText(R.id.tv_sku_name, sb.toString());
        // A null cost price shows "0.00" and a null refundable quantity shows "0".
        holder.setText(R.id.tv_goods_price, itemBean.getCostPrice() != null ? itemBean.getCostPrice().toString() : "0.00"); //商品价格
        holder.setText(R.id.tv_refund_num, itemBean.getRefundNum() != null ? itemBean.getRefundNum().toString() : "0"); //可退数量
        holder.setText(R.id.et_refund_num, itemBean.getEtRefundNum()); //退款 数量
        holder.setText(R.id.tv_refund_price, itemBean.getEtcostPrice()); //退款单价

        // The bind-time amount is quantity times unit price, scaled to 4 places with HALF_UP: "2"
        // and "3.5" show "¥ 7.0000". The typing path below rounds down instead, so the two can
        // differ in the fourth decimal.
        holder.setText(R.id.tv_refund_money, "¥ " + BigDecimal.valueOf(Double.parseDouble(itemBean.getEtRefundNum()))
                .multiply(BigDecimal.valueOf(Double.parseDouble(itemBean.getEtcostPrice()))).setScale(4, BigDecimal.ROUND_HALF_UP).toString());

        // The buttons read the field's current text rather than the bean, so a typed value that
        // has not been saved still counts.
        final EditText etNum = (EditText) holder.getView(R.id.et_refund_num);
        holder.getView(R.id.iv_reduce).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String numStr = etNum.getText().toString().trim();
                // Empty text counts as 0. "2.5" becomes 1.5 and is accepted, while "1" would
                // become 0 and is rejected with a toast, so the button never takes the quantity to
                // 0 or below.
                double num = BigDecimal.valueOf(Double.parseDouble(TextUtils.isEmpty(numStr) ? "0" : numStr)).subtract(BigDecimal.ONE).doubleValue();

                if (num < 0 || num == 0) {
                    UIUtil.showToast("退货数量不能小于0");
                    return;
                }
                // num is a double, so the bean then holds text such as "1.0".
                itemBean.setEtRefundNum(num + "");
                // Rebinding the row refreshes the field and the refund amount from the bean.
                notifyItemChanged(position);
                mListener.onEditNum(position);
            }
        });

        holder.getView(R.id.iv_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String numStr = etNum.getText().toString().trim();
                // Empty text becomes 1. A null refundable quantity counts as 0, so every press is
                // then rejected.
                double num = Double.parseDouble(TextUtils.isEmpty(numStr) ? "0" : numStr) + 1;
                if (num > (itemBean.getRefundNum() != null ? itemBean.getRefundNum().doubleValue() : 0)) {
                    UIUtil.showToast("超出可退数量");
                    return;
                }

                itemBean.setEtRefundNum(num + "");
                notifyItemChanged(position);
                mListener.onEditNum(position);
            }
        });

        //小数位数最多保留4位
        final TextWatcher twNum = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Cuts input to 4 decimals. For "1.23456", index is 1 and xsw is 7-1-1=5, so the
                // text becomes "1.2345" and the cursor moves to the end. The new setText runs this
                // method again, but with 4 decimals nothing more is cut.
                if (s.toString().length() > 1 && s.toString().contains(".")) {
                    int index = s.toString().indexOf(".");
                    int xsw = s.length() - 1 - index;
                    if (xsw > 4) {
                        s = s.toString().subSequence(0, index + 5);
                        etNum.setText(s);
                        etNum.setSelection(s.length());
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // A lone "." is cleared. The clear starts afterTextChanged again with empty text,
                // which then stores "0".
                if (editable.length() == 1 && editable.toString().equals(".")) {
                    editable.clear();
                    return;
                }

                //判断退款数量是否超出可退数量
                if (!TextUtils.isEmpty(editable.toString())
                        && Double.parseDouble(editable.toString()) > (itemBean.getRefundNum() != null ? itemBean.getRefundNum().doubleValue() : 0)) {
                    // Input over the limit resets the bean to the refundable maximum and rebinds
                    // the row. With 5 refundable, typing "7" shows "5".
                    itemBean.setEtRefundNum(itemBean.getRefundNum() != null ? itemBean.getRefundNum().toString() : "0");
                    UIUtil.showToast("超出可退数量");
                    notifyItemChanged(position);
                } else {
                    // Empty text is stored as "0". The amount is set directly instead of rebinding
                    // the row, so the cursor stays put. It rounds down: "1.5" times "2.33" gives
                    // "¥ 3.4950".
                    itemBean.setEtRefundNum(TextUtils.isEmpty(editable.toString()) ? "0" : editable.toString());
                    BigDecimal costTotal = BigDecimal.valueOf(Double.parseDouble(itemBean.getEtRefundNum()))
                            .multiply(BigDecimal.valueOf(Double.parseDouble(itemBean.getEtcostPrice()))).setScale(4, BigDecimal.ROUND_DOWN);
                    holder.setText(R.id.tv_refund_money, "¥ " + costTotal.toString());
                }
                // Runs after both branches, so the caller also hears about the reset to the
                // maximum.
                mListener.onEditNum(position);
            }
        };
        // Attaching the watcher only while the field has focus keeps the text set during binding
        // from running the limit check and onEditNum.
        etNum.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    //增加监听
                    etNum.addTextChangedListener(twNum);
                } else {
                    //当不是编辑状态时，移除监听
                    etNum.removeTextChangedListener(twNum);
                }
            }
        });

        holder.getView(R.id.tv_refund_price).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListener.onEditPrice(position);
            }
        });
    }

    public void setOnGoodsClick(onGoodsClickListener listener) {
        mListener = listener;
    }

    public interface onGoodsClickListener {
        void onEditNum(int position);

        void onEditPrice(int position);
    }
}
