/*
 * Fills a two-column grid of recommended goods with name, formatted price and a square picture. A
 * tap on ll_main reports an analytics event through MobclickAgent. It then asks the fragment to
 * open the goods_detail page with whatever ids the bean carries. The fragment from the only
 * constructor is used on every tap, so it must be non-null.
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
import com.valratia.user.bean.HomeCartRecommendBean;
import com.valratia.utils.Arith;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.DensityUtils;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.base.ViewHolder;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class PayRecommendAdapter extends CommonAdapter<HomeCartRecommendBean> {
    private static final String TAG = "PayRecommendAdapter";
    private BaseFragment fragment;


    public PayRecommendAdapter(Context context, BaseFragment fragment, List<HomeCartRecommendBean> datas) {
        super(context, R.layout.item_home_cart_recommend, datas);
        this.fragment = fragment;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder viewHolder = super.onCreateViewHolder(parent, viewType);
        return viewHolder;
    }

    @Override
    public void convert(ViewHolder holder, HomeCartRecommendBean itemData, int position) {
        holder.setText(R.id.tv_des, "" + itemData.getGoodsName());
        // The price is formatted by Arith.doubleToString and shown after a yuan sign.
        holder.setText(R.id.tv_price, "¥" + Arith.doubleToString(itemData.getPrice()));

        SimpleDraweeView draweeView = (SimpleDraweeView) holder.getView(R.id.iv_content);
        // The square side is half of the screen width left after 31dp. At 1080px and density 3,
        // 31dp is 93px, so (1080 - 93) / 2 gives 493px.
        int w = (CommonMethod.getScreenWidth(getContext()) - DensityUtils.dip2px(getContext(), 31)) / 2;
        ViewGroup.LayoutParams lp = draweeView.getLayoutParams();
        lp.width = w;
        lp.height = w;
        draweeView.setLayoutParams(lp);
        holder.setSimpleDraweeViewByUrl(R.id.iv_content, itemData.getGoodsPic());
        myViewClick(holder, itemData);

    }

    public void myViewClick(ViewHolder viewHolder, final HomeCartRecommendBean itemBean) {
        viewHolder.setOnClickListener(R.id.ll_main, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(fragment.getContext(), "88");
                Bundle bundle = new Bundle();
                // putLong takes a primitive, so each null check avoids unboxing a null Long. A
                // missing id means the key is left out of the Bundle.
                if (itemBean.getGoodsId() != null) {
                    bundle.putLong("goodsId", itemBean.getGoodsId());
                }
                if (itemBean.getShopId() != null) {
                    bundle.putLong("shopId", itemBean.getShopId());
                }
                // goodsNo is added only when it is non-empty.
                if (!TextUtils.isEmpty(itemBean.getGoodsNo())) {
                    bundle.putString("goodsNo", itemBean.getGoodsNo());
                }
                fragment.openPage("goods_detail", bundle, true);
            }
        });
    }
}
