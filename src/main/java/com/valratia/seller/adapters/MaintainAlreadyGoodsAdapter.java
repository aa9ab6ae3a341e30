/*
 * Binds a list of already chosen goods into rows that show picture, name, chosen SKU and unit,
 * price and an editable quantity, and lets the user step, type or delete each quantity. The type
 * string given to the constructor sets the quantity mode for every row: "Slave" shows and accepts
 * decimals and flags any amount above the bean's cnt, while any other value uses whole numbers.
 * The plus and minus buttons change the bean and redraw the whole list. Typed edits reach the bean
 * through a text watcher that is attached only while the field has focus. Edits and deletions go
 * to the listener set with setOnCartClick, which must be set before a row is edited or deleted.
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
import com.valratia.view.MaintainGoodsSlidingMenu;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.math.BigDecimal;
import java.util.List;

public class MaintainAlreadyGoodsAdapter extends CommonAdapter<MaintainGoodsBean> {
    /**
     * Set by setOnCartClick; every typed edit and every delete tap is reported here.
     */
    private onCartClickListener mListener;
    /**
     * "Slave" selects decimal quantities with an over-stock warning; any other value selects whole
     * numbers.
     */
    private String mGoodsType;
    /**
     * The one sliding menu recorded as open, so a later closeOpenMenu can shut it.
     */
    private MaintainGoodsSlidingMenu mOpenMenu;

    public MaintainGoodsSlidingMenu getScrollingMenu() {
        return mScrollingMenu;
    }

    public void setScrollingMenu(MaintainGoodsSlidingMenu mScrollingMenu) {
        this.mScrollingMenu = mScrollingMenu;
    }

    /**
     * Stored and returned for callers only; nothing in this adapter reads it.
     */
    private MaintainGoodsSlidingMenu mScrollingMenu;

    public void holdOpenMenu(MaintainGoodsSlidingMenu slidingMenu) {
        mOpenMenu = slidingMenu;
    }

    /**
     * If the held menu is already closed, nothing happens and the reference stays held.
     */
    public void closeOpenMenu() {
        if (mOpenMenu != null && mOpenMenu.isOpen()) {
            mOpenMenu.closeMenu();
            mOpenMenu = null;
        }
    }

    public MaintainAlreadyGoodsAdapter(Context context, List<MaintainGoodsBean> datas, String type) {
        super(context, R.layout.item_maintain_already_goods_layout, datas);
        mGoodsType = type;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected void convert(ViewHolder holder, final MaintainGoodsBean itemBean, final int position) {
        holder.setSimpleDraweeViewByUrl(R.id.sdv_goods, itemBean.getPicUrl());
        holder.setText(R.id.tv_goods_name, itemBean.getGoodsName() != null ? itemBean.getGoodsName() : "");
        // SKU "Red" with unit "Box" shows "已选：Red/Box"; an empty unit shows just "已选：Red".
        holder.setText(R.id.tv_sku_name, TextUtils.isEmpty(itemBean.getUnitName()) ? "已选：" + itemBean.getShopSkuName() : "已选：" + itemBean.getShopSkuName() + "/" + itemBean.getUnitName());
        holder.setText(R.id.tv_goods_price, "¥" + Arith.doubleToString(itemBean.getPrice().doubleValue()));
        // Slave rows show the double form, so 3 shows as "3.0"; other rows truncate, so 2.7 shows
        // as "2".
        holder.setText(R.id.et_num, mGoodsType.equals("Slave") ? itemBean.getNum().doubleValue() + "" : itemBean.getNum().intValue() + "");
        final EditText mEtNum = (EditText) holder.getView(R.id.et_num);
        mEtNum.setInputType(mGoodsType.equals("Slave") ? InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL : InputType.TYPE_CLASS_NUMBER);
        // Reads back the text just set, so the stock check uses the shown value, truncated for
        // non-Slave rows.
        double mAlreadyNum = Double.parseDouble(mEtNum.getText().toString().trim());
        // Only Slave rows are checked; for example num 5.5 with cnt 4 shows "已超出库存：1.5".
        if (mGoodsType.equals("Slave") && mAlreadyNum > itemBean.getCnt().doubleValue()){
            holder.setVisible(R.id.tv_over_cnt,true);
            holder.setText(R.id.tv_over_cnt,String.format("已超出库存：%1$s", BigDecimal.valueOf(mAlreadyNum).subtract(itemBean.getCnt())));
        }else {
            holder.setVisible(R.id.tv_over_cnt,false);
        }
        holder.getView(R.id.iv_reduce).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                double num = itemBean.getNum().doubleValue();
                num -= 1;
                // A step that would reach zero or below is refused with a toast: 1 stays 1, while
                // 1.5 may drop to 0.5.
                if (num < 0 || num == 0) {
                    UIUtil.showToast("商品数量不能更少了");
                    return;
                }
                itemBean.setNum(BigDecimal.valueOf(num));
                // Redraws every row, which reapplies the quantity text and the stock warning.
                notifyDataSetChanged();
            }
        });

        final TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keep at most four digits after the decimal point
                if (s.toString().length() > 1 && s.toString().contains(".")) {
                    // Counts the digits after the point: "1.23456" has 5, so it is cut back to
                    // "1.2345".
                    int type = s.length() - 1 - s.toString().indexOf(".");
                    if (type > 4) {
                        s = s.toString().subSequence(0, s.toString().indexOf(".") + 5);
                        // setText fires this watcher again, but the cut text has exactly four
                        // decimals, so it is not cut a second time; the cursor then moves to the
                        // end.
                        mEtNum.setText(s);
                        mEtNum.setSelection(s.length());
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A lone "." is cleared; the clear fires the watcher again with empty text, which
                // the length check below skips.
                if (s.length() == 1 && s.toString().equals(".")) {
                    s.clear();
                    return;
                }
                if (s.length() > 0) {
                    // Empty text leaves the bean's previous number. There is no redraw here, so
                    // the row keeps its focus while the user types.
                    itemBean.setNum(BigDecimal.valueOf(Double.parseDouble(s.toString())));
                    mListener.onEditNum(position, itemBean);
                }
            }
        };

        // Attaching the watcher only while the field has focus stops the setText calls in convert
        // from writing into the bean or calling the listener.
        mEtNum.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mEtNum.addTextChangedListener(textWatcher);
                } else {
                    mEtNum.removeTextChangedListener(textWatcher);
                }
            }
        });

        holder.getView(R.id.iv_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                double num = itemBean.getNum().doubleValue();
                // There is no upper bound and no cap at cnt; an excess only shows up as the
                // warning on the redraw.
                num += 1;
                itemBean.setNum(BigDecimal.valueOf(num));
                notifyDataSetChanged();
            }
        });
        holder.getView(R.id.iv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter does not remove the item itself; the listener decides.
                mListener.onDelete(position, itemBean);
            }
        });
        // This second delete view reports the same event as the icon above it.
        holder.getView(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onDelete(position, itemBean);
            }
        });
    }

    public void setOnCartClick(onCartClickListener listener) {
        mListener = listener;
    }

    public interface onCartClickListener {
        void onEditNum(int position, MaintainGoodsBean goods);
        void onDelete(int position, MaintainGoodsBean goods);
    }
}
