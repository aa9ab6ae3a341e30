/*
 * Binds new-style goods items into a two-column grid of a quick adapter, showing the name, the
 * price and a square image loaded by URL. convert sizes the image, fills the text and registers
 * the click handler. A tap builds a bundle from the identifiers present on the item and asks the
 * fragment to open the goods detail page.
 */
package com.valratia.user.adapters;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.dingapp.andriod.z20.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.valratia.core.app.BaseFragment;
import com.valratia.user.bean.HomeGoodsNewBean;
import com.valratia.utils.Arith;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.DensityUtils;
import com.valratia.view.wrecycleview.adpater.BaseQuickAdapter;
import com.valratia.view.wrecycleview.base.BaseViewHolder;

import java.util.List;

public class HomeGoodsListAdapter extends BaseQuickAdapter<HomeGoodsNewBean, BaseViewHolder> {
    private static final String TAG = HomeGoodsListAdapter.class.getSimpleName();

    /**
     * Context given by the caller; convert measures against the image view's own context instead.
     */
    private Context mContext;

    /**
     * Used only to open the detail page when an item is tapped.
     */
    private BaseFragment fragment;

    public HomeGoodsListAdapter(Context mContext, BaseFragment fragment, List<HomeGoodsNewBean> datas) {
        super(R.layout.item_home_goods_info_new, datas);

        this.mContext = mContext;
        this.fragment = fragment;
    }


    @Override
    public void convert(BaseViewHolder baseViewHolder, HomeGoodsNewBean goodsInfoBean) {
        baseViewHolder.setText(R.id.tv_goods_name, "" + goodsInfoBean.getGoodsName());
        // Unlike the card adapters that bind into CommonAdapter rows, no currency sign is prefixed
        // to the price here.
        baseViewHolder.setText(R.id.tv_price, "" + Arith.doubleToString(goodsInfoBean.getPrice()));
        SimpleDraweeView imageView = baseViewHolder.getView(R.id.iv_content);
        // 32dp is subtracted before halving; e.g. a 720px screen at density 2 gives (720 - 64) / 2
        // = 328px per side.
        int imgWith = (CommonMethod.getScreenWidth(imageView.getContext()) - DensityUtils.dip2px(imageView.getContext(), 32)) / 2;
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        layoutParams.width = imgWith;
        layoutParams.height = imgWith;
        imageView.setLayoutParams(layoutParams);

        baseViewHolder.setSimpleDraweeViewByUrl(R.id.iv_content, goodsInfoBean.getPicUrl());
        // Rebinding replaces the listener, so a recycled holder always opens the goods it
        // currently shows.
        myViewClick(baseViewHolder, goodsInfoBean);
    }

    public void myViewClick(BaseViewHolder baseViewHolder, final  HomeGoodsNewBean goodsInfoBean) {
        // 商品item点击事件
        baseViewHolder.setOnClickListener(R.id.cl_main, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle goodsBundle = new Bundle();
                // Identifiers are added only when present; putLong takes a primitive long, so the
                // null checks keep a null Long from being unboxed.
                if (goodsInfoBean.getGoodsId() != null) {
                    goodsBundle.putLong("goodsId", goodsInfoBean.getGoodsId());
                }

                if (goodsInfoBean.getShopId() != null) {
                    goodsBundle.putLong("shopId", goodsInfoBean.getShopId());
                }
                if (!TextUtils.isEmpty(goodsInfoBean.getGoodsNo())) {
                    goodsBundle.putString("goodsNo", goodsInfoBean.getGoodsNo());
                }
                fragment.openPage("goods_detail", goodsBundle, true);
            }
        });
    }


}
