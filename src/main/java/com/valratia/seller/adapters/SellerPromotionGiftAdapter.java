/*
 * Lists the gift goods attached to a product. Each row shows the URL of the first picture, or an
 * empty string when there are no pictures, plus the goods name and spec value. A tap on the row
 * root opens the goods detail page with the gift's goods id. Navigation happens only when the
 * fragment was given through the three-argument constructor.
 */
package com.valratia.seller.adapters;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.dingapp.andriod.z20.R;
import com.valratia.bean.GoodsGiftInfoBean;
import com.valratia.bean.PicsInfoBean;
import com.valratia.core.app.BaseFragment;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * 商品下赠品列表适配器
 */
public class SellerPromotionGiftAdapter extends CommonAdapter<GoodsGiftInfoBean> {
    private static final String TAG = SellerPromotionGiftAdapter.class.getSimpleName();
    private BaseFragment fragment;

    public SellerPromotionGiftAdapter(Context context, BaseFragment fragment, List<GoodsGiftInfoBean> goodsGiftInfoBeanList) {
        super(context, R.layout.item_promotion_gift, goodsGiftInfoBeanList);
        this.fragment = fragment;
    }

    /**
     * Without a fragment, row taps build a bundle but never navigate.
     */
    public SellerPromotionGiftAdapter(Context context, List<GoodsGiftInfoBean> goodsGiftInfoBeanList) {
        super(context, R.layout.item_promotion_gift, goodsGiftInfoBeanList);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Pure delegation; row creation is left entirely to CommonAdapter.
        return super.onCreateViewHolder(parent, viewType);
    }


    @Override
    public void convert(ViewHolder holder, GoodsGiftInfoBean itemBean, int position) {
        // The empty default is passed when pics is null or empty, so the image call always gets a
        // non-null string.
        String modelUrl = "";
        if (itemBean.getPics() != null && itemBean.getPics().size() > 0) {
            PicsInfoBean picsInfoBean = itemBean.getPics().get(0);
            modelUrl = picsInfoBean.getPicUrl();
        }
        holder.setSimpleDraweeViewByUrl(R.id.iv_content, modelUrl);

        holder.setText(R.id.tv_name, "" + itemBean.getGoodsName());

        // TextUtils.isEmpty treats null and "" alike, so a missing spec shows blank rather than
        // "null".
        holder.setText(R.id.tv_spec_name, !TextUtils.isEmpty(itemBean.getValue()) ? itemBean.getValue() : "");

        myViewClick(holder, itemBean);

    }

    //点击事件
    public void myViewClick(ViewHolder holder, GoodsGiftInfoBean itemBean) {

        // Reattached per bind so a reused row points at its current bean.
        holder.setOnClickListener(R.id.cl_main, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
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
