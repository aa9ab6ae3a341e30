/*
 * Binds promotion goods into grid cells. convert makes the picture square at half the screen width
 * minus a 40dp margin. It then fills the picture, name and retail price, and shows the shop trade
 * price only when grant equals 1. myViewClick puts a listener on the cell root that opens the
 * goods detail page with the goods id, through the fragment that only the three-argument
 * constructor stores.
 */
package com.valratia.seller.adapters;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.dingapp.andriod.z20.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.valratia.bean.AssignGoodsListBean;
import com.valratia.core.app.BaseFragment;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.DensityUtils;
import com.valratia.view.wrecycleview.adpater.BaseQuickAdapter;
import com.valratia.view.wrecycleview.base.BaseViewHolder;

import java.util.List;

/**
 * 活动商品列表适配器
 */
public class SellerPromotionActiveAdapter extends BaseQuickAdapter<AssignGoodsListBean, BaseViewHolder> {
    private static final String TAG = SellerPromotionActiveAdapter.class.getSimpleName();
    /**
     * Stays null when the two-argument constructor is used; a tap then builds a bundle but opens
     * nothing.
     */
    private BaseFragment fragment;

    public SellerPromotionActiveAdapter(Context context, BaseFragment fragment, List<AssignGoodsListBean> datas) {
        super(R.layout.seller_item_promotion_active, datas);
        this.fragment = fragment;
    }

    public SellerPromotionActiveAdapter(Context context, List<AssignGoodsListBean> datas) {
        super(R.layout.seller_item_promotion_active, datas);
    }

    @Override
    public void convert(BaseViewHolder holder, AssignGoodsListBean itemBean) {
        SimpleDraweeView simpleDraweeView = holder.getView(R.id.iv_content);
        // Example: if the screen is 1080 px wide and dip2px returns 120 px, each cell is (1080 -
        // 120) / 2 = 480 px. Integer division drops an odd pixel.
        int wid = (CommonMethod.getScreenWidth(simpleDraweeView.getContext()) - DensityUtils.dip2px(simpleDraweeView.getContext(), 40f)) / 2;
        ViewGroup.LayoutParams vl = simpleDraweeView.getLayoutParams();
        // Width and height get the same value so every image slot is square, whatever the layout
        // file says.
        vl.width = wid;
        vl.height = wid;
        simpleDraweeView.setLayoutParams(vl);

        holder.setSimpleDraweeViewByUrl(R.id.iv_content, itemBean.getPicUrl());
        // String concatenation turns a null name into the text "null" instead of throwing.
        holder.setText(R.id.tv_name, "" + itemBean.getGoodsName());
        holder.setText(R.id.tv_retail_price, "¥" + itemBean.getPrice());
        // Only a grant equal to the boxed int 1 shows the trade price; null or any other value
        // shows the fixed label.
        if (itemBean.getGrant() != null && itemBean.getGrant().equals(1)) {
            holder.setText(R.id.tv_trade_price, "" + itemBean.getShopTradePrice());
        } else {
            holder.setText(R.id.tv_trade_price, "授权可见");
        }

        // The listener is reattached on every bind so a recycled cell always opens the goods it
        // currently shows.
        myViewClick(holder, itemBean);
    }

    //点击事件
    public void myViewClick(BaseViewHolder holder, AssignGoodsListBean itemBean) {

        holder.setOnClickListener(R.id.cl_main, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // When the id is null the bundle goes out without the goodsId key.
                if (itemBean.getGoodsId() != null) {
                    bundle.putLong("goodsId", itemBean.getGoodsId());
                }
                if (fragment != null) {
                    fragment.openPage("seller_goods_detail", bundle, true);
                }
            }
        });
    }


}
