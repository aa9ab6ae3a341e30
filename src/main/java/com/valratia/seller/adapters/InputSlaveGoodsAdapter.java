/*
 * Edits a list of part entries, each bound to a row with name, spec, brand, price and quantity
 * fields plus minus, plus and delete buttons. Every control writes straight into the row's bean.
 * Text reaches the bean through watchers that are attached only while a field has focus. Price
 * edits, quantity edits and button presses call the listener's onOperate so the host can react.
 * Delete hands the position and bean to onDelete, and the host does the removal. setOnDeletClick
 * must be called before any of these fire, since the listener is called without a null check.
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
import com.valratia.seller.bean.MaintainGoodsBean;
import com.valratia.utils.Arith;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.math.BigDecimal;
import java.util.List;

public class InputSlaveGoodsAdapter extends CommonAdapter<MaintainGoodsBean> {
    private boolean isEdit;//控制配件显示序号

    public InputSlaveGoodsAdapter(Context context, List<MaintainGoodsBean> mItems, boolean isEdit) {
        super(context, R.layout.item_input_slave_goods_layout, mItems);
        this.isEdit = isEdit;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected void convert(ViewHolder holder, MaintainGoodsBean itemBean, int position) {
        // The sort label shows only when not in edit mode. Numbering is 1-based, so position 0
        // reads "配件1".
        holder.setVisible(R.id.ll_sort, !isEdit);
        holder.setText(R.id.tv_goods_sort, "配件" + (position + 1));
        EditText et_goodsName = (EditText) holder.getView(R.id.et_goods_name);
        // The tag holds the watcher left by this view's previous bind, or null on the first bind.
        // Removing it before setText stops the old watcher from copying the new item's text into
        // the previous item's bean.
        et_goodsName.removeTextChangedListener((TextWatcher) et_goodsName.getTag());
        holder.setText(R.id.et_goods_name, itemBean.getGoodsName() != null ? itemBean.getGoodsName() : "");
        EditText et_skuName = (EditText) holder.getView(R.id.et_sku_name);
        et_skuName.removeTextChangedListener((TextWatcher) et_skuName.getTag());
        holder.setText(R.id.et_sku_name, itemBean.getShopSkuName() != null ? itemBean.getShopSkuName() : "");
        EditText et_brandName = (EditText) holder.getView(R.id.et_brand_name);
        et_brandName.removeTextChangedListener((TextWatcher) et_brandName.getTag());
        holder.setText(R.id.et_brand_name, itemBean.getBrandName() != null ? itemBean.getBrandName() : "");
        EditText et_price = (EditText) holder.getView(R.id.et_goods_price);
        et_price.removeTextChangedListener((TextWatcher) et_price.getTag());
        // A null price or a price of zero shows an empty field rather than "0".
        holder.setText(R.id.et_goods_price, itemBean.getPrice() != null && itemBean.getPrice().doubleValue() != 0 ? itemBean.getPrice().toString() : "");
        EditText et_num = (EditText) holder.getView(R.id.et_num);
        et_num.removeTextChangedListener((TextWatcher) et_num.getTag());
        // A null quantity is displayed as 1, but 1 is not written into the bean.
        holder.setText(R.id.et_num, itemBean.getNum() != null ? itemBean.getNum().toString() : "1");

        // The lower limit is 1. A quantity of 2 becomes 1, while a quantity of 1 would become 0,
        // so that press is refused with a toast and the bean is left unchanged. A fractional value
        // such as 1.5 becomes 0.5 and is accepted.
        holder.getView(R.id.iv_reduce).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                double maintainNum = itemBean.getNum().doubleValue() - 1;
                if (maintainNum < 0 || maintainNum == 0) {
                    UIUtil.showToast("商品数量不能更少了");
                } else {
                    itemBean.setNum(BigDecimal.valueOf(maintainNum));
                    mListener.onOperate();
                    // The full rebind redraws the quantity text. Because each bind removes the
                    // tagged watcher before setText, the redraw does not feed back into the
                    // quantity watcher even if the field still has focus.
                    notifyDataSetChanged();
                }
            }
        });

        // There is no upper limit. The value passes through a double, so 3 becomes
        // BigDecimal.valueOf(4.0), which the rebind shows as "4.0".
        holder.getView(R.id.iv_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                double maintainNum = itemBean.getNum().doubleValue() + 1;
                itemBean.setNum(BigDecimal.valueOf(maintainNum));
                mListener.onOperate();
                notifyDataSetChanged();
            }
        });

        // Every change to the name is copied into the bean. Unlike the price and quantity
        // watchers, this one does not call onOperate.
        TextWatcher goodsName_tw = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {//设置商品名称
                itemBean.setGoodsName(editable.toString());

            }
        };
        // Binding calls setText on these fields, and an EditText fires its attached TextWatchers
        // on setText. Attaching on focus keeps text set during binding out of the bean, and
        // removing on focus loss detaches it again. A row can be rebound while a field has focus,
        // and setOnFocusChangeListener replaces the listener from the previous bind, so each field
        // keeps its watcher in its tag: the next bind removes it before its setText, and a field
        // that still has focus gets the new watcher at once.
        et_goodsName.setTag(goodsName_tw);
        if (et_goodsName.hasFocus()) et_goodsName.addTextChangedListener(goodsName_tw);
        et_goodsName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    et_goodsName.addTextChangedListener(goodsName_tw);
                } else {
                    et_goodsName.removeTextChangedListener(goodsName_tw);
                }
            }
        });

        // The same focus-gated pattern as the name field, applied to the spec name.
        TextWatcher skuName_tw = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {//设置商品sku名称
                itemBean.setShopSkuName(editable.toString());

            }
        };
        et_skuName.setTag(skuName_tw);
        if (et_skuName.hasFocus()) et_skuName.addTextChangedListener(skuName_tw);
        et_skuName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    et_skuName.addTextChangedListener(skuName_tw);
                } else {
                    et_skuName.removeTextChangedListener(skuName_tw);
                }
            }
        });

        // The same focus-gated pattern, applied to the brand name.
        TextWatcher brandName_tw = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {//设置商品品牌
                itemBean.setBrandName(editable.toString());

            }
        };
        et_brandName.setTag(brandName_tw);
        if (et_brandName.hasFocus()) et_brandName.addTextChangedListener(brandName_tw);
        et_brandName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    et_brandName.addTextChangedListener(brandName_tw);
                } else {
                    et_brandName.removeTextChangedListener(brandName_tw);
                }
            }
        });

        // Every keystroke stores the parsed price and then calls onOperate, so the host sees each
        // intermediate value while the user types.
        TextWatcher price_tw = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Empty text stores a price of 0. Other text is parsed as a double, so "12.5" is
                // stored as 12.5; text that is no number yet, such as a lone ".", also stores 0.
                itemBean.setPrice(Arith.toMoney(editable));
                mListener.onOperate();
            }
        };
        et_price.setTag(price_tw);
        if (et_price.hasFocus()) et_price.addTextChangedListener(price_tw);
        et_price.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    et_price.addTextChangedListener(price_tw);
                } else {
                    et_price.removeTextChangedListener(price_tw);
                }
            }
        });

        // Like the price watcher, this one stores the value and calls onOperate on every
        // keystroke.
        TextWatcher slaveNum_tw = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Empty text stores a quantity of 1, not 0, and so does text that is no number yet,
                // such as a lone ".". A typed value is not held to the minus button's lower limit,
                // so typing "0" stores 0.
                try {
                    // Parsed text passes through a double, so typing "3" stores
                    // BigDecimal.valueOf(3.0), whose text is "3.0".
                    itemBean.setNum(TextUtils.isEmpty(editable.toString()) ? BigDecimal.valueOf(1) : BigDecimal.valueOf(Double.parseDouble(editable.toString())));
                } catch (NumberFormatException e) {
                    itemBean.setNum(BigDecimal.valueOf(1));
                }
                mListener.onOperate();
            }
        };
        et_num.setTag(slaveNum_tw);
        if (et_num.hasFocus()) et_num.addTextChangedListener(slaveNum_tw);
        et_num.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    et_num.addTextChangedListener(slaveNum_tw);
                } else {
                    et_num.removeTextChangedListener(slaveNum_tw);
                }
            }
        });

        //删除
        holder.getView(R.id.iv_delete_slave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands over the position captured at this bind together with the bean. Nothing is
                // removed here, so the row stays until the host changes the list.
                mListener.onDelete(position, itemBean);
            }
        });
    }

    /**
     * One listener is shared by every row. It stays null until setOnDeletClick is called.
     */
    private onDeleteListener mListener;

    /**
     * onDelete is called from the delete button. onOperate is called after each change to price or
     * quantity, whether from typing or from the plus and minus buttons.
     */
    public interface onDeleteListener {
        void onDelete(int position, MaintainGoodsBean mMaintainGoodsBean);

        void onOperate();
    }

    public void setOnDeletClick(onDeleteListener listener) {
        this.mListener = listener;
    }
}
