/*
 * Shows gift pictures for an order's shop promotion as square thumbnails. Each thumbnail is sized
 * so five fit across the screen after a 110dp allowance. Only the first picture of each gift is
 * shown. The two constructors differ only in whether a fragment is kept.
 */
package com.valratia.user.adapters;

import android.content.Context;
import android.view.ViewGroup;

import com.dingapp.andriod.z20.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.valratia.core.app.BaseFragment;
import com.valratia.user.bean.OrderShopPromotionGiftBean;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.DensityUtils;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.util.List;

public class PayOrderPromotionGiftAdapter extends CommonAdapter<OrderShopPromotionGiftBean> {
    private static final String TAG = "PromotionGiftAdapter";
    private BaseFragment fragment;


    public PayOrderPromotionGiftAdapter(Context context, BaseFragment fragment, List<OrderShopPromotionGiftBean> datalist) {
        super(context, R.layout.item_pay_order_promotion_gift, datalist);
        this.fragment = fragment;
    }

    public PayOrderPromotionGiftAdapter(Context context, List<OrderShopPromotionGiftBean> datalist) {
        super(context, R.layout.item_pay_order_promotion_gift, datalist);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder viewHolder = super.onCreateViewHolder(parent, viewType);
        return viewHolder;
    }

    @Override
    public void convert(ViewHolder holder, OrderShopPromotionGiftBean itemData, int position) {
        SimpleDraweeView draweeView = (SimpleDraweeView) holder.getView(R.id.iv_content);
        // On a 1080px-wide screen at density 3, 110dp is 330px, so each side is (1080 - 330) / 5 =
        // 150px. Integer division drops any remainder.
        int w = (CommonMethod.getScreenWidth(draweeView.getContext()) - DensityUtils.dip2px(draweeView.getContext(), 110)) / 5;
        ViewGroup.LayoutParams lp = draweeView.getLayoutParams();
        lp.width = w;
        lp.height = w;
        draweeView.setLayoutParams(lp);
        // A gift with no pictures gets an empty URL string instead of an index error.
        holder.setSimpleDraweeViewByUrl(R.id.iv_content, itemData.getPics() != null && itemData.getPics().size() > 0 ? itemData.getPics().get(0).getPicUrl() : "");

    }

}
