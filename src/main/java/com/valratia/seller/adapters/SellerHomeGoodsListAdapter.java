/*
 * Binds goods search results into two-column cells through BaseQuickAdapter, writing each price
 * title and its amount into separate text views. Each bind also sizes a square SimpleDraweeView
 * from the screen width and attaches a click handler. The fragment passed to the constructor is
 * kept so that a click can open the seller goods detail page with the item's id. Here the currency
 * sign is part of the title text, and the masked titles drop it.
 */
package com.valratia.seller.adapters;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.dingapp.andriod.z20.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.valratia.core.app.BaseFragment;
import com.valratia.seller.bean.SellerGoodsSearchBean;
import com.valratia.utils.Arith;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.DensityUtils;
import com.valratia.view.wrecycleview.adpater.BaseQuickAdapter;
import com.valratia.view.wrecycleview.base.BaseViewHolder;

import java.util.List;

public class SellerHomeGoodsListAdapter extends BaseQuickAdapter<SellerGoodsSearchBean, BaseViewHolder> {

    private static final String TAG = "HomeGoodsListAdapter";

    private Context mContext;
    /**
     * Only the click listener reads this, to open the detail page, so it must be set before any
     * row can be clicked.
     */
    private BaseFragment fragment;

    public SellerHomeGoodsListAdapter(Context context,BaseFragment fragment, List<SellerGoodsSearchBean> datas) {
        super(R.layout.seller_item_home_goods_info, datas);
        this.mContext = context;
        this.fragment = fragment;
    }

    @Override
    public void convert(BaseViewHolder holder, SellerGoodsSearchBean item) {
        holder.setText(R.id.tv_goods_name, item.getGoodsName());

        // The decision table works as follows. With a special price, the special price sits beside
        // the wholesale price. Without one, the retail price sits beside the wholesale price. In
        // either case, real numbers appear only when grant equals the Integer 1.
        if (item.getSpecialPrice() != null){
            if (item.getGrant() != null && item.getGrant().equals(1)){
               holder.setText(R.id.tv_trade_price_title, "特卖价 ¥");
                holder.setText(R.id.tv_trade_price, "" + Arith.doubleToString(item.getSpecialPrice()));
                holder.setText(R.id.tv_retail_price_title, "批发价 ¥");
                holder.setText(R.id.tv_retail_price, "" + Arith.doubleToString(item.getReservePrice()));
            }else {
                holder.setText(R.id.tv_trade_price_title, "特卖价 ");
                holder.setText(R.id.tv_trade_price, "授权可见");
                holder.setText(R.id.tv_retail_price_title, "批发价 ");
                holder.setText(R.id.tv_retail_price, "授权可见");
            }
        }else {
            // The retail title and amount are written whatever the grant value is.
            holder.setText(R.id.tv_retail_price_title, "零售价 ¥");
            holder.setText(R.id.tv_retail_price, "" + Arith.doubleToString(item.getPrice()));
            if (item.getGrant() != null && item.getGrant().equals(1)){
                holder.setText(R.id.tv_trade_price_title, "批发价 ¥");
                holder.setText(R.id.tv_trade_price, "" + Arith.doubleToString(item.getReservePrice()));
            }else {
                holder.setText(R.id.tv_trade_price_title, "批发价 ");
                holder.setText(R.id.tv_trade_price, "授权可见");
            }
        }


        SimpleDraweeView sdv = holder.getView(R.id.iv_content);
        // A 32 dp inset is taken off the screen width and the rest is halved; for example, 1080 px
        // with 32 dp at 96 px gives 984 / 2 = 492 px per side.
        int mTempData = CommonMethod.getScreenWidth(sdv.getContext()) - DensityUtils.dip2px(sdv.getContext(), 32);
        int wh = mTempData / 2;//一行放两个，并去除肩和正文之间的距离
        ViewGroup.LayoutParams lp = sdv.getLayoutParams();
        lp.width = wh;
        lp.height = wh;
        sdv.setLayoutParams(lp);
        holder.setSimpleDraweeViewByUrl(R.id.iv_content, item.getPicUrl());
        // The listener is attached again on every bind, so a recycled cell always opens the item
        // it currently shows.
        myViewClick(holder,item);
    }
    /**
     * 点击事件
     * @param holder
     */
    public void myViewClick(BaseViewHolder holder, final SellerGoodsSearchBean item) {
        holder.setOnClickListener(R.id.cl_main,new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                // A null goodsId leaves the key out of the bundle, and the detail page still
                // opens.
                if (!(item.getGoodsId() == null)){
                    bundle.putLong("goodsId", item.getGoodsId());
                }
                fragment.openPage("seller_goods_detail", bundle, true);
            }
        });
    }
}
