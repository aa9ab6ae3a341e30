/*
 * Binds one stock-count line item into each item_inventory_goods row: goods name, optional spec,
 * brand, unit, barcode, system stock, counted stock, their difference, the store being counted and
 * the cost price. BaseQuickAdapter calls convert for each row as it is bound, and convert ends by
 * calling myViewClick to attach the row's click listener.
 */
package com.valratia.seller.adapters;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.dingapp.andriod.z20.R;
import com.valratia.seller.bean.SellerInventorySelectGoodsBean;
import com.valratia.view.wrecycleview.adpater.BaseQuickAdapter;
import com.valratia.view.wrecycleview.base.BaseViewHolder;

import java.math.BigDecimal;
import java.util.List;

public class InventoryOrderDetailAdapter extends BaseQuickAdapter<SellerInventorySelectGoodsBean, BaseViewHolder> {

    private static final String TAG = InventoryOrderDetailAdapter.class.getSimpleName();

    private Integer type;

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public InventoryOrderDetailAdapter(Context context, List<SellerInventorySelectGoodsBean> list) {
        super(R.layout.item_inventory_goods, list);

    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, SellerInventorySelectGoodsBean bean) {

        //售卖商品名称/规格
        baseViewHolder.setText(R.id.tv_goods_name, "" + bean.getGoodsName());

        //规格名称
        if (TextUtils.isEmpty(bean.getShopSkuName())) {
            baseViewHolder.setVisible(R.id.tv_spec_name, false);
        } else {
            baseViewHolder.setVisible(R.id.tv_spec_name, true);
            baseViewHolder.setText(R.id.tv_spec_name, TextUtils.isEmpty(bean.getShopSkuName()) ? "" : "" + bean.getShopSkuName());
        }

        //品牌
        baseViewHolder.setText(R.id.tv_brand_name, TextUtils.isEmpty(bean.getBrandName()) ? "-" : "" + bean.getBrandName());

        //单位
        baseViewHolder.setText(R.id.tv_unit_name, TextUtils.isEmpty(bean.getUnitName()) ? "-" : "" + bean.getUnitName());

        //条码
        baseViewHolder.setText(R.id.tv_bar_code, !TextUtils.isEmpty(bean.getBarcode()) ? "" + bean.getBarcode() : "-");

        //仓库盘存
        Double shopSkuOldCnt = bean.getShopSkuOldCnt();
        baseViewHolder.setText(R.id.tv_stock, "" + shopSkuOldCnt);

        //实盘
        baseViewHolder.setText(R.id.tv_inventory_num, bean.getShopSkuCnt() == null ? "0.0" : "" + bean.getShopSkuCnt());

        //差异
        String numChange = "0.0";
        // The difference is only computed when a count exists; otherwise it stays "0.0" and takes
        // the neutral color.
        if (bean.getShopSkuCnt() != null) {
            //获得两数差值
            BigDecimal bigDecimalShopSkuCnt = BigDecimal.valueOf(bean.getShopSkuCnt());
            BigDecimal bigDecimalShopSkuOldCnt = BigDecimal.valueOf(shopSkuOldCnt);
            numChange = bigDecimalShopSkuCnt.subtract(bigDecimalShopSkuOldCnt)
                    .setScale(4, BigDecimal.ROUND_HALF_UP)
                    .toString();
            // Only a strictly positive difference gets the "+" prefix and the first color. Zero
            // and negative values share the second color, so an exact match reads "0.0000".
            if ((bean.getShopSkuCnt() - shopSkuOldCnt) > 0) {
                numChange = "+" + numChange;
                baseViewHolder.setTextColor(R.id.tv_num_change, Color.parseColor("#00A113"));
            } else {
                //实盘库存不大于系统库存
                baseViewHolder.setTextColor(R.id.tv_num_change, Color.parseColor("#FF2100"));
            }
        } else {
            //实盘库存为空的情况
            baseViewHolder.setTextColor(R.id.tv_num_change, Color.parseColor("#343434"));
        }
        baseViewHolder.setText(R.id.tv_num_change, numChange);

        //盘点仓库
        baseViewHolder.setText(R.id.tv_store, "" + bean.getSelectStore().getStoreName());

        //成本价
        baseViewHolder.setText(R.id.tv_inventory_cost_price, bean.getCostPrice() != null ? "" + bean.getCostPrice() : "0");

        myViewClick(baseViewHolder, bean);
    }

    public void myViewClick(BaseViewHolder holder, SellerInventorySelectGoodsBean itemBean) {
        holder.setOnClickListener(R.id.cl_main, new View.OnClickListener() {
            @Override
            public void onClick(View v) {


            }
        });
    }

}
