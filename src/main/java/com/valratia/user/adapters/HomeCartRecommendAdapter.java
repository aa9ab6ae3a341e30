/*
 * Binds recommended goods into a two-column grid of square cards, each showing name, price and an
 * image loaded by URL. For each bound item, convert sizes the image, fills the text and attaches a
 * click listener. A tap records an analytics event and asks the hosting fragment to open the goods
 * detail page, passing whatever identifiers the item carries.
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

public class HomeCartRecommendAdapter extends CommonAdapter<HomeCartRecommendBean> {
    private static final String TAG = HomeCartRecommendAdapter.class.getSimpleName();

    /**
     * Host fragment supplies the analytics context and the page navigation on tap, so it must be
     * non-null whenever an item is clicked.
     */
    private BaseFragment fragment;

    public HomeCartRecommendAdapter(Context context, BaseFragment fragment, List<HomeCartRecommendBean> datas) {
        super(context, R.layout.item_home_cart_recommend, datas);
        this.fragment = fragment;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int layoutId) {
        return super.onCreateViewHolder(parent, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, HomeCartRecommendBean itemBean, int position) {
        holder.setText(R.id.tv_des, "" + itemBean.getGoodsName());
        holder.setText(R.id.tv_price, "¥" + Arith.doubleToString(itemBean.getPrice()));
        SimpleDraweeView imageView = holder.getView(R.id.iv_content);
        // The image side is half the screen width after 31dp of margins, so two square images fit
        // per row; e.g. a 1080px screen where 31dp is 93px gives (1080 - 93) / 2 = 493px, with
        // integer division dropping the remainder.
        int imgWith = (CommonMethod.getScreenWidth(getContext()) - DensityUtils.dip2px(getContext(), 31)) / 2;
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        layoutParams.width = imgWith;
        layoutParams.height = imgWith;
        imageView.setLayoutParams(layoutParams);

        holder.setSimpleDraweeViewByUrl(R.id.iv_content, itemBean.getGoodsPic());
        // The listener is replaced on every bind, so a recycled holder always opens the item it
        // currently shows, not an earlier one.
        myViewClick(holder, itemBean);
    }

    public void myViewClick(ViewHolder holder, final HomeCartRecommendBean itemBean) {
        // 商品item点击事件
        holder.setOnClickListener(R.id.ll_main, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MobclickAgent.onEvent(fragment.getContext(), "91");
                Bundle goodsBundle = new Bundle();
                // Each key is added only when present, so the detail page receives any subset of
                // goodsId, shopId and goodsNo; putLong takes a primitive, so the null checks also
                // keep a null Long from being unboxed.
                if (itemBean.getGoodsId() != null) {
                    goodsBundle.putLong("goodsId", itemBean.getGoodsId());
                }

                if (itemBean.getShopId() != null) {
                    goodsBundle.putLong("shopId", itemBean.getShopId());
                }
                if (!TextUtils.isEmpty(itemBean.getGoodsNo())) {
                    goodsBundle.putString("goodsNo", itemBean.getGoodsNo());
                }

                fragment.openPage("goods_detail", goodsBundle, true);
            }
        });
    }
}
