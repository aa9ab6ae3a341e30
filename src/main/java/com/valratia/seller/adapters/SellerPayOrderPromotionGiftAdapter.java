/*
 * Binds gift thumbnails in the order-payment gift list. convert makes each image view a square
 * sized from the screen width, then loads the first picture URL of the gift bean. One constructor
 * keeps a BaseFragment and the other leaves that field null.
 */
package com.valratia.seller.adapters;

import android.content.Context;
import android.view.ViewGroup;

import com.dingapp.andriod.z20.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.valratia.core.app.BaseFragment;
import com.valratia.seller.bean.SellerOrderShopPromotionGiftBean;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.DensityUtils;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.util.List;

/**
 *  Describe 下单赠品商品列表
 */
public class SellerPayOrderPromotionGiftAdapter extends CommonAdapter<SellerOrderShopPromotionGiftBean> {

    private static final String TAG = "PromotionGiftAdapter";
    private BaseFragment fragment;

    public SellerPayOrderPromotionGiftAdapter(Context context, BaseFragment fragment, List<SellerOrderShopPromotionGiftBean> datas) {
        super(context, R.layout.item_pay_order_promotion_gift, datas);
        this.fragment = fragment;
    }
    public SellerPayOrderPromotionGiftAdapter(Context context, List<SellerOrderShopPromotionGiftBean> datas) {
        super(context, R.layout.item_pay_order_promotion_gift, datas);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void convert(ViewHolder holder, SellerOrderShopPromotionGiftBean bean, int position) {
        SimpleDraweeView iv_content = (SimpleDraweeView) holder.getView(R.id.iv_content);
        // The screen width minus 70 dp of spacing is split into five equal squares, with integer
        // division dropping any remainder. For example, a 1080 px screen where 70 dp converts to
        // 210 px gives (1080-210)/5 = 174 px per side.
        int screenW = (CommonMethod.getScreenWidth(iv_content.getContext()) - DensityUtils.dip2px(iv_content.getContext(),70))/5;//需要计算图片大小
        // The existing layout params are changed and set back, so the view's other layout settings
        // are kept.
        ViewGroup.LayoutParams layoutParams = iv_content.getLayoutParams();
        layoutParams.width = screenW;
        layoutParams.height = screenW;
        iv_content.setLayoutParams(layoutParams);
        // A null or empty picture list passes an empty URL, so the image call is still made on
        // every bind.
        holder.setSimpleDraweeViewByUrl(R.id.iv_content, bean.getPics()!=null && bean.getPics().size() >0 ? bean.getPics().get(0).getPicUrl() : "");
    }
}
