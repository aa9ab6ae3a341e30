/*
 * Binds seller goods beans into a two-column grid cell: the goods name, two price lines, and a
 * square picture sized from the screen width. CommonAdapter receives the layout and list from the
 * constructor and calls convert for each bound position, while onCreateViewHolder only passes the
 * base holder through. The price labels depend on two checks, whether a special price exists and
 * whether the grant value equals 1. When the grant check fails, each price line reads "授权可见"
 * instead of an amount.
 */
package com.valratia.seller.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dingapp.andriod.z20.R;
import com.valratia.seller.bean.SellerHomeGoodsInfoBean;
import com.valratia.user.bean.HomeGoodsInfoBean;
import com.valratia.user.util.GlideUtils;
import com.valratia.utils.Arith;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.DensityUtils;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * 商家首页商品列表adapter
 */
public class SellerHomeGoodsAdapter extends CommonAdapter<SellerHomeGoodsInfoBean> {

    private static final String TAG = "SellerHomeGoodsAdapter";

    public SellerHomeGoodsAdapter(Context context, List<SellerHomeGoodsInfoBean> datas) {
        super(context, R.layout.seller_item_home_goods_info, datas);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder mViewHolder = super.onCreateViewHolder(parent, viewType);
        return mViewHolder;
    }

    @Override
    public void convert(ViewHolder holder, SellerHomeGoodsInfoBean item, int position) {
        holder.setText(R.id.tv_goods_name, item.getGoodsName());

        // A special price puts the special price on the trade line and the reserve price on the
        // retail line. Without one, the retail line shows the regular price and the trade line
        // shows the reserve price.
        if (item.getSpecialPrice() != null){
            // equals(1) compares against a boxed Integer 1, so a null grant or any other number
            // takes the masked branch.
            if (item.getGrant() != null && item.getGrant().equals(1)){
                holder.setText(R.id.tv_trade_price, "特卖价：" + "¥" + Arith.doubleToString(item.getSpecialPrice()));
                holder.setText(R.id.tv_retail_price, "批发价：" + "¥" + Arith.doubleToString(item.getReservePrice()));
            }else {
                holder.setText(R.id.tv_trade_price, "特卖价：" + "授权可见");
                holder.setText(R.id.tv_retail_price, "批发价：" + "授权可见");
            }
        }else {
            // The regular retail price is never masked; only the reserve price depends on the
            // grant.
            holder.setText(R.id.tv_retail_price, "零售价：" + "¥" + Arith.doubleToString(item.getPrice()));
            if (item.getGrant() != null && item.getGrant().equals(1)){
                holder.setText(R.id.tv_trade_price, "批发价：" + "¥" + Arith.doubleToString(item.getReservePrice()));
            }else {
                holder.setText(R.id.tv_trade_price, "批发价：" + "授权可见");
            }
        }


        ImageView sdv = holder.getView(R.id.iv_content);
        // Half of the screen width less a 10 dp inset gives two cells per row; for example, a 1080
        // px screen whose 10 dp converts to 30 px gives 1050 / 2 = 525 px.
        int mTempData = CommonMethod.getScreenWidth(getContext()) - DensityUtils.dip2px(getContext(), 10);
        int wh = mTempData / 2;//一行放两个，并去除肩和正文之间的距离
        ViewGroup.LayoutParams lp = sdv.getLayoutParams();
        // Using the same value for width and height keeps the picture square.
        lp.width = wh;
        lp.height = wh;
        sdv.setLayoutParams(lp);
        // A null URL falls back to the local failure drawable, stretched with FIT_XY to fill the
        // square.
        if (item.getPicUrl() != null) {
            GlideUtils.displayNativeWithUrl(sdv, item.getPicUrl());
        }else {
            sdv.setScaleType(ImageView.ScaleType.FIT_XY);
            sdv.setImageResource(R.drawable.default_list_fail);
        }
    }
    /**
     * 点击事件
     * @param holder
     */
    public void myViewClick(ViewHolder holder, final HomeGoodsInfoBean item) {
        holder.setOnClickListener(R.id.ll_main,new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }
}
