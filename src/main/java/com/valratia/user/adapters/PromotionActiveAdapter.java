/*
 * Fills a two-column grid of promotion goods through BaseQuickAdapter, whose convert receives no
 * position. Each cell shows a square picture, the name and the raw price. A tap on cl_main reports
 * an analytics event and opens goods_detail with the goods id and the shop-or-supplier id. This
 * needs the fragment supplied by the three-argument constructor.
 */
package com.valratia.user.adapters;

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
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class PromotionActiveAdapter extends BaseQuickAdapter<AssignGoodsListBean, BaseViewHolder> {
    private static final String TAG = "PromotionActiveAdapter";
    private BaseFragment fragment;
    private Context mContext;

    public PromotionActiveAdapter(Context context, BaseFragment fragment, List<AssignGoodsListBean> datas) {
        super(R.layout.item_promotion_active, datas);
        this.mContext = context;
        this.fragment = fragment;
    }


    /**
     * This constructor leaves fragment and mContext null. A click on cl_main then does nothing,
     * so the three-argument constructor is needed wherever clicks occur.
     */
    public PromotionActiveAdapter(Context context, List<AssignGoodsListBean> datas) {
        super(R.layout.item_promotion_active, datas);
    }

    @Override
    public void convert(BaseViewHolder holder, AssignGoodsListBean itemData) {
        SimpleDraweeView draweeView = (SimpleDraweeView) holder.getView(R.id.iv_content);
        // At 1080px and density 3, 27dp is 81px, so each side is (1080 - 81) / 2 = 499px after
        // integer division.
        int w = (CommonMethod.getScreenWidth(draweeView.getContext()) - DensityUtils.dip2px(draweeView.getContext(), 27)) / 2;
        ViewGroup.LayoutParams lp = draweeView.getLayoutParams();
        lp.width = w;
        lp.height = w;
        draweeView.setLayoutParams(lp);
        holder.setSimpleDraweeViewByUrl(R.id.iv_content, itemData.getPicUrl());

        holder.setText(R.id.tv_name, "" + itemData.getGoodsName());
        // The price is shown by plain string concatenation, with no currency sign or Arith
        // formatting.
        holder.setText(R.id.tv_price, "" + itemData.getPrice());
        // The listener is reattached on each bind so it captures the bean now in this holder.
        myViewClick(holder, itemData);
    }


    public void myViewClick(BaseViewHolder viewHolder, final AssignGoodsListBean itemData) {
        viewHolder.setOnClickListener(R.id.cl_main, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fragment == null) {
                    return;
                }
                // The analytics event is reported before navigation, using the fragment's context.
                MobclickAgent.onEvent(fragment.getContext(), "91");
                Bundle bundle = new Bundle();
                if (itemData.getGoodsId() != null) {
                    bundle.putLong("goodsId", itemData.getGoodsId());
                }
                // getShopOrSupId() fills the shopId key. As with goodsId, the key is added only
                // when the value is non-null.
                if (itemData.getShopOrSupId() != null) {
                    bundle.putLong("shopId", itemData.getShopOrSupId());
                }
                fragment.openPage("goods_detail", bundle, true);
            }
        });
    }
}
