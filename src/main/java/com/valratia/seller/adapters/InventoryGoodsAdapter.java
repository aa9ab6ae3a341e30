/*
 * Binds each goods row of a stock-taking list. A row shows name, spec, brand, unit, barcode,
 * current stock, the counted quantity, the gain or loss between the two, the store, and a cost
 * price that is either fixed text or typed by the user. convert fills the row from a
 * SellerInventorySelectGoodsBean and its selected store, then writes the effective cost price back
 * into the bean through setmCostPrice. myViewClick then wires the row's buttons. Quantity changes,
 * deletion and store choice are not done here: each tap is forwarded with the bean and holder to
 * the InventoryNumCallback given to setNumCallBack.
 */
package com.valratia.seller.adapters;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.dingapp.andriod.z20.R;
import com.valratia.seller.bean.SellerInventorySelectGoodsBean;
import com.valratia.seller.callback.InventoryNumCallback;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.math.BigDecimal;
import java.util.List;

/**
 * @describe 盘点选择商品列表适配器
 */

public class InventoryGoodsAdapter extends CommonAdapter<SellerInventorySelectGoodsBean> {

    private static final String TAG = "GoldDetailAdapter";
    /**
     * Receives every row tap and stays null until setNumCallBack is called, so it must be set
     * before any row can be tapped.
     */
    private InventoryNumCallback mCartCallback;

    public void setNumCallBack(InventoryNumCallback cartCallback) {
        mCartCallback = cartCallback;
    }

    public InventoryGoodsAdapter(Context context, List<SellerInventorySelectGoodsBean> datas) {
        // Every row inflates the same item layout, and the given list becomes the base adapter's
        // row data.
        super(context, R.layout.item_stock_check_goods, datas);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void convert(ViewHolder holder, SellerInventorySelectGoodsBean itemBean, int position) {
        //商品名称
        String goodsName = itemBean.getGoodsName();
        holder.setText(R.id.tv_goods_name, "" + goodsName);
        //商品SKU
        if(TextUtils.isEmpty(itemBean.getShopSkuName())) {
            // The spec line takes no space in the row when the bean has no SKU name.
            holder.setVisible(R.id.tv_spec_name, false);
        } else {
            holder.setVisible(R.id.tv_spec_name, true);
            holder.setText(R.id.tv_spec_name, TextUtils.isEmpty(itemBean.getShopSkuName()) ? "" : ("" + itemBean.getShopSkuName()));
        }
        //商品品牌
        holder.setText(R.id.tv_brand_name, TextUtils.isEmpty(itemBean.getBrandName()) ? "-" : ("" + itemBean.getBrandName()));
        //商品单位
        holder.setText(R.id.tv_unit_name, TextUtils.isEmpty(itemBean.getUnitName()) ? "-" : ("" + itemBean.getUnitName()));
        //商品条形码
        holder.setText(R.id.tv_bar_code, TextUtils.isEmpty(itemBean.getBarcode()) ? "-" : ("" + itemBean.getBarcode()));
        //商品库存
        holder.setText(R.id.tv_stock, "" + itemBean.getSelectStore().getCurrentCnt());
        //商品数量
        holder.setText(R.id.tv_num, itemBean.getSelectStore().getTakingCnt() == null ? "" : ("" + itemBean.getSelectStore().getTakingCnt()));
        //盈亏
        String lyStr = "-";
        // The difference is shown only once a count has been entered. With no count the cell keeps
        // "-" in the same neutral color used for a zero difference.
        if(itemBean.getSelectStore().getTakingCnt() != null) {
            // BigDecimal subtraction gives the exact difference, which is then turned into text.
            // For example, a count of 12 against a stock of 10 gives 2, and 8 against 10 gives -2,
            // whose minus sign comes from the number itself.
            lyStr = "" + (BigDecimal.valueOf(itemBean.getSelectStore().getTakingCnt())).subtract(BigDecimal.valueOf(itemBean.getSelectStore().getCurrentCnt()));
            // Only a positive difference needs a plus sign prepended. The sign test repeats the
            // subtraction on the same two counts, and each of the three outcomes gets its own text
            // color.
            if(itemBean.getSelectStore().getTakingCnt() - itemBean.getSelectStore().getCurrentCnt() > 0) {
                lyStr = "+" + lyStr;
                holder.setTextColor(R.id.tv_num_change, Color.parseColor("#00A113"));
            } else if(itemBean.getSelectStore().getTakingCnt() - itemBean.getSelectStore().getCurrentCnt() < 0) {
                holder.setTextColor(R.id.tv_num_change, Color.parseColor("#FF2100"));
            }else {
                holder.setTextColor(R.id.tv_num_change, Color.parseColor("#343434"));
            }
        } else {
            holder.setTextColor(R.id.tv_num_change, Color.parseColor("#343434"));
        }

        holder.setText(R.id.tv_num_change, lyStr);
        //门店名称
        holder.setText(R.id.tv_store, "" + itemBean.getSelectStore().getStoreName());
        EditText etCostPrice = holder.getView(R.id.et_cost_price);
        // Stores the typed cost price into the bean after every edit, so the value survives the
        // row being recycled and rebound.
        TextWatcher mTextWatcher = new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field stores 0 as the cost price, as does text that is not a number yet.
                try {
                    itemBean.setmCostPrice(s.length() > 0 ? Double.parseDouble(s.toString()) : 0);
                } catch (NumberFormatException e) {
                    itemBean.setmCostPrice(0);
                }
            }
        };
        // The watcher is added when the field gains focus and removed when it loses it. It
        // therefore listens only while the user is editing, and the setText calls below that fill
        // an unfocused field do not reach setmCostPrice.
        etCostPrice.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    etCostPrice.addTextChangedListener(mTextWatcher);
                }else {
                    etCostPrice.removeTextChangedListener(mTextWatcher);
                }
            }
        });
        // When an average cost above zero exists, it is shown as fixed text, the input is hidden,
        // and that value becomes the bean's cost price.
        if(itemBean.getCostAvgPrice() != null && itemBean.getCostAvgPrice() > 0) {
            holder.setVisible(R.id.tv_cost_price, true);
            holder.setVisible(R.id.et_cost_price, false);
            holder.setText(R.id.tv_cost_price, "" + itemBean.getCostAvgPrice());
            itemBean.setmCostPrice(itemBean.getCostAvgPrice());
        } else {
            holder.setVisible(R.id.tv_cost_price, false);
            holder.setVisible(R.id.et_cost_price, true);
            // The stored cost price is used as a prefill only while the bean's own value is still
            // 0. For example, with costPrice 5.5 the first bind shows 5.5 and sets mCostPrice to
            // 5.5, and later binds take the else branch. If the user clears the field, mCostPrice
            // drops back to 0 and the next bind refills 5.5.
            if(itemBean.getCostPrice() != null && itemBean.getCostPrice() > 0 && itemBean.getmCostPrice() == 0)  {
                holder.setText(R.id.et_cost_price, "" + itemBean.getCostPrice());
                itemBean.setmCostPrice(itemBean.getCostPrice());
            } else {
                // mCostPrice holds the value from an earlier bind or from typing, so a rebound row
                // shows it again. Zero is shown as an empty field instead of "0".
                holder.setText(R.id.et_cost_price, (itemBean.getmCostPrice() == 0 ? "" : ("" + itemBean.getmCostPrice())));
            }
        }
        //点击事件
        myViewClick(holder, itemBean, position);
    }

    /**
     * Runs at the end of every bind, so each listener is replaced and captures the bean and holder
     * of the row now shown.
     */
    public void myViewClick(ViewHolder viewHolder, SellerInventorySelectGoodsBean item, int position) {
        //删除
        viewHolder.setOnClickListener(R.id.tv_del, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removal is left to the callback; nothing is taken out of the adapter's list
                // here.
                mCartCallback.del(item, viewHolder);
            }
        });
        //加
        viewHolder.setOnClickListener(R.id.iv_add, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCartCallback.add(item, viewHolder);
            }
        });
        //数量
        viewHolder.setOnClickListener(R.id.tv_num, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the count text hands quantity entry to the callback instead of editing
                // the count inline.
                mCartCallback.numChange(item, viewHolder);
            }
        });
        //减
        viewHolder.setOnClickListener(R.id.iv_reduce, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCartCallback.reduce(item, viewHolder);
            }
        });
        //门店选择
        viewHolder.setOnClickListener(R.id.tv_store, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The store chosen by the callback is what the next bind reads through
                // getSelectStore.
                mCartCallback.storeSelect(item, viewHolder);
            }
        });
    }
}
