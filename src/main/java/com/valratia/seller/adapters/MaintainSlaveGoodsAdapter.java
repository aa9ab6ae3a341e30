/*
 * Lists the accessory goods on a repair order being created, each with a quantity that is changed
 * by minus and plus buttons or by typing, plus a price that opens an editor on tap. Rows that have
 * a goodsId are marked slaveType 1, take decimal quantities and show an over-stock warning; rows
 * without one are slaveType 2 and take whole numbers. Each quantity change writes the bean's num
 * and calls onPriceChange, and the button paths also rebind the whole list. A text watcher is
 * attached only while the quantity field has focus, so values written during binding are not read
 * back as edits.
 */
package com.valratia.seller.adapters;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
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

/**
 * 添加维修单-添加配件商品
 */
public class MaintainSlaveGoodsAdapter extends CommonAdapter<MaintainGoodsBean> {
    /**
     * One receiver shared by all rows; set through setOnClick.
     */
    private onOperateListener mListener;

    /**
     * onOperate gets type 1 for rows with a goodsId and 2 for rows without, the same rule used for
     * slaveType; onPriceChange follows every quantity change; onEditPrice follows a tap on the
     * price.
     */
    public interface onOperateListener {
        void onOperate(int type, int position, MaintainGoodsBean itemBean);
        void onPriceChange();
        void onEditPrice(MaintainGoodsBean maintainGoodsBean);
    }

    public MaintainSlaveGoodsAdapter(Context context, List<MaintainGoodsBean> listData) {
        super(context, R.layout.item_maintain_slave_goods_layout, listData);
    }

    @Override
    public com.valratia.view.recyclerview.base.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected void convert(com.valratia.view.recyclerview.base.ViewHolder holder, MaintainGoodsBean itemBean, int position) {
        // A row with a goodsId gets the delete icon and slaveType 1, and a row without one gets
        // the edit icon and slaveType 2. slaveType is written into the bean here, during binding.
        holder.setImageResource(R.id.iv_operate, itemBean.getGoodsId() != null ? R.mipmap.ic_delete_goods_grey : R.mipmap.ic_edit_goods_black);
        itemBean.setSlaveType(itemBean.getGoodsId() != null ? 1 : 2);
        holder.setText(R.id.tv_goods_name, itemBean.getGoodsName() != null ? itemBean.getGoodsName() : "");
        // With SKU A and unit B this shows 已选：A/B; an empty or null unit leaves off the slash
        // part.
        holder.setText(R.id.tv_sku_name, TextUtils.isEmpty(itemBean.getUnitName()) ? "已选："+itemBean.getShopSkuName() : "已选："+itemBean.getShopSkuName()+"/"+itemBean.getUnitName());
        holder.setText(R.id.tv_goods_price,"¥" + Arith.doubleToString(itemBean.getPrice().doubleValue()));
        holder.setText(R.id.et_num,""+itemBean.getNum());
        final EditText mEtNum = holder.getView(R.id.et_num);
        //slaveType 1 可输入小数，2 只能输入整数
        mEtNum.setInputType(itemBean.getSlaveType() == 1 ? InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL:InputType.TYPE_CLASS_NUMBER);
        // Reads back the text written just above, so inputNum is the bean's num.
        double inputNum=Double.parseDouble(mEtNum.getText().toString().trim());
        // The stock limit is the smaller of cnt and currentCnt. With num 5, cnt 4 and currentCnt
        // 3, realNum is 3 and the warning reads 已超出库存：2.0; rows without a goodsId never show it.
        double realNum = Math.min(itemBean.getCnt().doubleValue(), itemBean.getCurrentCnt().doubleValue());
        if(inputNum > realNum && itemBean.getGoodsId() != null) {
            holder.setVisible(R.id.tv_over_cnt,true);
            holder.setText(R.id.tv_over_cnt, String.format("已超出库存：%1$s",(BigDecimal.valueOf(inputNum)).subtract(BigDecimal.valueOf(realNum))));
        } else {
            holder.setVisible(R.id.tv_over_cnt,false);
        }
        holder.getView(R.id.iv_reduce).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                double crtNum = itemBean.getNum().doubleValue();
                // With num 1 the result is 0 and is refused with a toast; with num 1.5 it is 0.5
                // and is accepted, so a quantity can go below one but never to zero or less.
                double num = Arith.sub(crtNum, 1);
                if(num < 0.0 || num == 0.0){
                    UIUtil.showToast("商品数量不能更少了");
                } else {
                    itemBean.setNum(BigDecimal.valueOf(num));
                    mListener.onPriceChange();
                    // A full rebind redraws the quantity text and the over-stock warning from the
                    // new num.
                    notifyDataSetChanged();
                }
            }
        });
        TextWatcher textWatcher = new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A one-character string cannot have more than four decimals, so it skips the
                // check.
                if(s.toString().length() > 1) {
                    // For 1.234567 there are six digits after the point, so the text is cut to
                    // indexOf('.') + 5 = 6 characters, giving 1.2345. Setting it runs this watcher
                    // again, but the cut text has exactly four decimals and passes.
                    if ((s.toString().contains("."))
                            && (s.length() - 1 - s.toString().indexOf(".")) > 4) {
                        //小数点后最多保留四位
                        CharSequence s1 = s.toString().subSequence(0, s.toString().indexOf(".") + 5);
                        mEtNum.setText(s1);
                        // Puts the cursor back at the end after the text is replaced.
                        mEtNum.setSelection(s1.length());
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A lone point is cleared because Double.parseDouble(".") throws; an empty field
                // leaves num as it was.
                if(s.length() == 1 && s.toString().equals(".")) {
                    s.clear();
                } else {
                    if (s.length()>0){
                        // Typed edits update num and totals but do not call notifyDataSetChanged,
                        // so the over-stock warning changes only at the next rebind.
                        itemBean.setNum(BigDecimal.valueOf(Double.parseDouble(s.toString())));
                        mListener.onPriceChange();
                    }
                }
            }
        };
        mEtNum.setOnFocusChangeListener(new android.view.View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(android.view.View v, boolean hasFocus) {
                // The watcher runs only while the field has focus, so the setText during binding
                // of an unfocused row does not write num back or fire onPriceChange.
                if (hasFocus) {
                    mEtNum.addTextChangedListener(textWatcher);
                } else {
                    mEtNum.removeTextChangedListener(textWatcher);
                }
            }
        });
        holder.getView(R.id.iv_add).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                double crtNum = itemBean.getNum().doubleValue();
                // Adding has no upper limit; once num passes realNum the over-stock warning is the
                // only sign.
                double num = crtNum + 1;
                itemBean.setNum(BigDecimal.valueOf(num));
                mListener.onPriceChange();
                notifyDataSetChanged();
            }
        });
        holder.getView(R.id.iv_operate).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                // position is the bind-time position captured by this handler.
                mListener.onOperate(itemBean.getGoodsId() != null ? 1 : 2, position, itemBean);
            }
        });
        holder.getView(R.id.tv_goods_price).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                mListener.onEditPrice(itemBean);
            }
        });
    }

    public void setOnClick(onOperateListener listener) {
        mListener = listener;
    }
}
