/*
 * Binds recommended goods to grid cells showing a name, two price lines, a square image, and a tap
 * that opens the goods detail page through the host fragment. The price text depends on whether
 * the item is a special sale and whether grant equals 1. Without the grant, the special and
 * wholesale figures are replaced by text saying they are visible once authorised.
 */
package com.valratia.seller.adapters;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.dingapp.andriod.z20.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.valratia.core.app.BaseFragment;
import com.valratia.user.bean.HomeCartRecommendBean;
import com.valratia.utils.Arith;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.DensityUtils;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.base.ViewHolder;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class SellerCartRecommendAdapter extends CommonAdapter<HomeCartRecommendBean> {

    private final static String TAG = SellerCartRecommendAdapter.class.getSimpleName();

    /**
     * Used both as the context for analytics and as the navigator that opens the detail page.
     */
    private BaseFragment fragment;

    public SellerCartRecommendAdapter(Context context, BaseFragment fragment, List<HomeCartRecommendBean> datas) {
        super(context, R.layout.seller_item_cart_recommend_goods, datas);
        this.fragment = fragment;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void convert(ViewHolder holder, HomeCartRecommendBean item, int position) {
        holder.setText(R.id.tv_goods_name, item.getGoodsName());
        // For special-sale items with grant 1, the trade line shows the special price and the
        // retail line shows the reserve (wholesale) price; without the grant, both lines show the
        // authorised-only text.
        if (item.getSpecial() != null && item.getSpecial()) {//特卖
            if (item.getGrant() != null && item.getGrant().equals(1)) {
                //特卖价
                String strMedium = Arith.doubleToString(item.getSpecialPrice());
                holder.setText(R.id.tv_trade_price, "特卖价：¥" + strMedium);
                //批发价
                String strHigh = Arith.doubleToString(item.getReservePrice());
                holder.setText(R.id.tv_retail_price, "批发价：¥" + strHigh);
            } else {
                //特卖价
                holder.setText(R.id.tv_trade_price, "特卖价：授权可见");
                //批发价
                holder.setText(R.id.tv_retail_price, "批发价：授权可见");
            }
        } else {//非特卖
            //零售价
            String strHigh = Arith.doubleToString(item.getPrice());
            holder.setText(R.id.tv_retail_price, "零售价：¥" + strHigh);
            if (item.getGrant() != null && item.getGrant().equals(1)) {
                //批发价
                String strMedium = Arith.doubleToString(item.getReservePrice());
                holder.setText(R.id.tv_trade_price, "批发价：¥" + strMedium);
            } else {
                //批发价
                holder.setText(R.id.tv_trade_price, "批发价：授权可见");
            }
        }

        SimpleDraweeView simpleDraweeView = holder.getView(R.id.iv_content);
        // The side is half of the screen width minus 32dp; for example, 1080px at density 3 gives
        // (1080 - 96) / 2 = 492px.
        int size = (CommonMethod.getScreenWidth(getContext()) - DensityUtils.dip2px(getContext(), 32)) / 2;
        ViewGroup.LayoutParams layoutParams = simpleDraweeView.getLayoutParams();
        layoutParams.width = size;
        // The height is copied from the width so the image stays square.
        layoutParams.height = layoutParams.width;
        simpleDraweeView.setLayoutParams(layoutParams);
        holder.setSimpleDraweeViewByUrl(R.id.iv_content, item.getGoodsPic());

        // The listener is set again on every bind, so a reused holder opens the item it currently
        // shows.
        myViewClick(holder, item);

    }

    public void myViewClick(ViewHolder holder, final HomeCartRecommendBean itemBean) {
        holder.setOnClickListener(R.id.ll_main, view -> {
            // Logs an analytics event, then opens "seller_goods_detail" with the goods id stored
            // as a long under "goodsId".
            MobclickAgent.onEvent(fragment.getContext(), "85");
            Bundle bundle = new Bundle();
            bundle.putLong("goodsId", itemBean.getGoodsId());
            fragment.openPage("seller_goods_detail", bundle, true);
        });
    }
}
