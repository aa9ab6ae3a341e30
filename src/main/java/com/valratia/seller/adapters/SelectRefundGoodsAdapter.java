/*
 * Lets the user pick goods to refund and set a refund quantity for each one. A row shows the
 * goods, unit cost, refundable quantity, a selection mark, and an editable count with minus and
 * plus buttons. Every change is written to the row's bean through setEtRefundNum, and
 * notifyItemChanged redraws the row, so the bean holds the quantity between binds. While the field
 * has focus, a TextWatcher trims typed text to four decimals and caps it at the refundable
 * quantity. Tapping a row flips its selection and calls the listener registered with
 * setOnGoodsClick.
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
import com.valratia.utils.Arith;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.util.List;

public class SelectRefundGoodsAdapter extends CommonAdapter<SelectRefundGoodsBean> {
    /**
     * Called after each selection toggle.
     */
    private onItemClickListener mListener;

    public void setOnGoodsClick(onItemClickListener listener){
        mListener = listener;
    }

    public SelectRefundGoodsAdapter(Context context, List<SelectRefundGoodsBean> datas) {
        super(context, R.layout.item_select_refund_goods_layout, datas);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected void convert(ViewHolder mHolder, final SelectRefundGoodsBean itemBean, final int position) {


        mHolder.setImageResource(R.id.iv_select, itemBean.isSelect() ? R.mipmap.ic_select_true : R.mipmap.ic_select_false);

        mHolder.setSimpleDraweeViewByUrl(R.id.sdv_goods, itemBean.getPic());

        StringBuilder sb = new StringBuilder();
        //brandName
        if (!TextUtils.isEmpty(itemBean.getBrandName())){
            sb.append(itemBean.getBrandName());
            sb.append(" ");
        }
        sb.append(TextUtils.isEmpty(itemBean.getGoodsName()) ? "" : itemBean.getGoodsName());
        mHolder.setText(R.id.tv_goods_name, sb.toString());
        sb.setLength(0);
        //skuValue
        if (!TextUtils.isEmpty(itemBean.getSkuValue())){
            sb.append(itemBean.getSkuValue());
        }
        if (!TextUtils.isEmpty(itemBean.getUnitName())){
            sb.append("/");
            sb.append(itemBean.getUnitName());

        }
        mHolder.setText(R.id.tv_sku_name, sb.toString());
        //costPrice
        mHolder.setText(R.id.tv_goods_price, itemBean.getCostPrice() != null ? itemBean.getCostPrice().toString() : "0.00");

        if (itemBean.getRefundNum() != null) {
            mHolder.setText(R.id.tv_refund_num, String.format("可退数量：%1$s", itemBean.getRefundNum().toString()));
        } else {
            mHolder.setText(R.id.tv_refund_num, "可退数量：0");
        }

        // The field is filled from the bean before the listeners are attached. The watcher is only
        // added on focus, so this write does not run the cap check.
        mHolder.setText(R.id.et_refund_num, itemBean.getEtRefundNum());

        final EditText et_num = mHolder.getView(R.id.et_refund_num);


        mHolder.getView(R.id.iv_reduce).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The minus button refuses any result of 0 or below. For example, 1 stays 1, while
                // 1.5 becomes 0.5.
                double count = Arith.sub(parseCount(et_num), 1);
                if (count < 0 || count == 0) {
                    UIUtil.showToast("退货数量不能小于0");
                    return;
                }
                // The double is stored through string concatenation, so 2 is written as "2.0" and
                // the field shows that after the redraw.
                itemBean.setEtRefundNum(count + "");
                notifyItemChanged(position);
            }
        });

        mHolder.getView(R.id.iv_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adds 1 to the current text, treating empty text as 0, and refuses any result
                // above the refundable quantity. When the refundable quantity is null, the limit
                // is 0, so every increment is refused.
                double count = parseCount(et_num) + 1;
                if (count > refundLimit(itemBean)) {
                    UIUtil.showToast("超出可退数量");
                    return;
                }
                itemBean.setEtRefundNum(count + "");
                notifyItemChanged(position);
            }
        });


        final TextWatcher tw_num = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Text with more than four digits after the point is cut to four. For example,
                // "1.23456" gives index 5 and becomes "1.2345", with the cursor moved to the end.
                if (s.toString().length() > 1) {
                    if (s.toString().contains(".")) {
                        int index = s.length() - 1 - s.toString().indexOf(".");
                        if (index > 4) {
                            CharSequence text = s.toString().subSequence(0, s.toString().indexOf(".") + 5);
                            // setText re-enters this watcher, but the shortened text has exactly
                            // four decimals, so the second pass makes no change.
                            et_num.setText(text);
                            et_num.setSelection(text.length());
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A lone "." is cleared before parsing, so Double.parseDouble below never sees it.
                if (s.length() == 1) {
                    //如果数量只有一位，且为小数点，自动清除
                    if (s.toString().equals(".")) {
                        s.clear();
                        return;
                    }
                }
                // Text above the refundable quantity is rejected: the bean is reset to the
                // refundable amount, or "0" when that is null, and the row is redrawn. Any other
                // text, including empty text, is stored exactly as typed.
                if (!TextUtils.isEmpty(s.toString()) && Double.parseDouble(s.toString()) > refundLimit(itemBean)) {
                    UIUtil.showToast("超出可退数量");
                    itemBean.setEtRefundNum(itemBean.getRefundNum() == null ? "0" : itemBean.getRefundNum().toString());
                    notifyItemChanged(position);
                } else {
                    itemBean.setEtRefundNum(s.toString());
                }
            }
        };

        // The watcher is attached only while the field has focus, so binds and other programmatic
        // text changes on an unfocused field skip the cap and write-back.
        et_num.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    et_num.addTextChangedListener(tw_num);
                } else {
                    et_num.removeTextChangedListener(tw_num);
                }
            }
        });

        // A row tap flips the bean's flag, redraws the row, and then notifies the listener.
        mHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemBean.setSelect(!itemBean.isSelect());
                notifyItemChanged(position);
                mListener.onGoodsSelect();
            }
        });
    }

    /**
     * Returns the trimmed field text as a double, with empty text counting as 0. Text that is not
     * a number makes Double.parseDouble throw.
     */
    private static double parseCount(EditText et) {
        String text = et.getText().toString().trim();
        return TextUtils.isEmpty(text) ? 0 : Double.parseDouble(text);
    }

    /**
     * Gives the refundable quantity as a double, or 0 when the bean has none.
     */
    private static double refundLimit(SelectRefundGoodsBean bean) {
        return bean.getRefundNum() == null ? 0 : bean.getRefundNum().doubleValue();
    }

    public interface onItemClickListener {
        void onGoodsSelect();
    }
}
