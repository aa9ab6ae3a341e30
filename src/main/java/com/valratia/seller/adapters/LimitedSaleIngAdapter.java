/*
 * Binds limited-time sale goods into item_sale_ing rows: cover, sold-out mask, name, special and
 * original price, a buy-X-get-Y badge, the sold percentage with a progress bar, and the supplier
 * name. convert ends by calling myViewClick, which wires three tap targets: adding to the cart
 * through SelleSaleGoodsBuyConfig, and opening either the supplier store page or the goods detail
 * page through the fragment's openPage. The activity and fragment passed to the constructor are
 * used only by these handlers.
 */
package com.valratia.seller.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dingapp.andriod.z20.R;
import com.valratia.callback.CommonCallBack;
import com.valratia.core.app.BaseFragment;
import com.valratia.seller.bean.SellerSpecialGoodsBean;
import com.valratia.seller.ui.goods.SelleSaleGoodsBuyConfig;
import com.valratia.utils.Arith;
import com.valratia.view.wrecycleview.adpater.BaseQuickAdapter;
import com.valratia.view.wrecycleview.base.BaseViewHolder;

import java.util.List;

public class LimitedSaleIngAdapter extends BaseQuickAdapter<SellerSpecialGoodsBean, BaseViewHolder> {

    private static final String TAG = LimitedSaleIngAdapter.class.getSimpleName();

    private Activity mActivity;
    private BaseFragment fragment;

    public LimitedSaleIngAdapter(Context context, Activity mActivity, BaseFragment fragment, List<SellerSpecialGoodsBean> list) {
        super(R.layout.item_sale_ing, list);
        this.mActivity = mActivity;
        this.fragment = fragment;
    }


    @Override
    public void convert(BaseViewHolder baseViewHolder, SellerSpecialGoodsBean bean) {
        baseViewHolder.setSimpleDraweeViewByUrl(R.id.iv_content, bean.getPicUrl());

        //售罄
        if (bean.getIfSellout() != null && bean.getIfSellout()) {
            baseViewHolder.setVisible(R.id.ll_mask_rush_out, true);
        } else {
            baseViewHolder.setVisible(R.id.ll_mask_rush_out, false);
        }

        //售卖商品名称/规格
        baseViewHolder.setText(R.id.tv_name, bean.getGoodsName());
        //售卖价格
        if (bean.getAuditState() != null && !bean.getAuditState()) {
            baseViewHolder.setText(R.id.tv_price, "授权可见");
        } else {
            baseViewHolder.setTextWithStrike(R.id.tv_price, "¥ " + Arith.doubleToString(bean.getSpecialSellPrice()), 0, 1, 16, false);
        }
        //特价促销  满赠
        if (!TextUtils.isEmpty(bean.getGiftType())) {
            baseViewHolder.setVisible(R.id.ll_gift, true);
            TextView view = baseViewHolder.getView(R.id.tv_gift);
            // The badge text is "满", then the full count, then "赠", then the give count. For full
            // 10 and give 2, the text "满10赠2" has length 6. The first span covers indices 1 to 3
            // ("10"), index 3 holds the separator character, and the second span covers 4 to 6
            // ("2"). Both numbers therefore render at 11 dp while the two characters keep the
            // view's own size.
            String full = bean.getFullNum() + "";
            String give = bean.getGiveNum() + "";
            String result = "满" + full + "赠" + give;
            Spannable spannable = new SpannableString(result);
            spannable.setSpan(new AbsoluteSizeSpan(11, true), 1, full.length() + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            spannable.setSpan(new AbsoluteSizeSpan(11, true), full.length() + 1 + 1, result.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            view.setText(spannable);
        } else {
            // INVISIBLE hides the badge but keeps its space in the layout.
            baseViewHolder.setVisible(R.id.ll_gift, View.INVISIBLE);
        }
        //原价
        if (bean.getAuditState() != null && !bean.getAuditState()) {
            baseViewHolder.setText(R.id.tv_price_old, "授权可见");
        } else {
            baseViewHolder.setText(R.id.tv_price_old, "¥" + Arith.doubleToString(bean.getReservePrice()));
            TextView viewOld = baseViewHolder.getView(R.id.tv_price_old);
            // setPaintFlags replaces the whole flag set with the strike-through flag alone rather
            // than adding it to the existing flags.
            viewOld.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);//设置中间线
        }
        //已售%
        baseViewHolder.setText(R.id.tv_sale, "已售" + Arith.subZeroAndDot((bean.getPercent() == null ? 0.0 : bean.getPercent().doubleValue()) + "") + "%");
        //进度
        ProgressBar view = baseViewHolder.getView(R.id.pb_sale);
        // A null percent counts as 0 for both the label and the bar; Arith.getInt turns the double
        // into the progress value.
        double percent = bean.getPercent() != null ? bean.getPercent().doubleValue() : 0.0;
        view.setProgress(Arith.getInt(percent));
        //供应商
        baseViewHolder.setText(R.id.tv_sup_name, bean.getSupName() + "");
        myViewClick(baseViewHolder, bean);
    }

    public void myViewClick(BaseViewHolder holder, SellerSpecialGoodsBean itemBean) {
        //加购物车
        holder.setOnClickListener(R.id.iv_add_cart, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback ignores the result code, so the row does not change after an item
                // is added to the cart.
                new SelleSaleGoodsBuyConfig().addCart(mActivity, fragment, itemBean.getSupId(), itemBean.getGoodsId(), new CommonCallBack() {
                    @Override
                    public void callBack(int code) {

                    }
                });
            }
        });
        //进入供应商
        holder.setOnClickListener(R.id.tv_enter_sup, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The supplier id is passed under the key "supId" to the page "sup_store_detail";
                // the goods handler below does the same with "goodsId" and "seller_goods_detail".
                bundle.putLong("supId", itemBean.getSupId());
                fragment.openPage("sup_store_detail", bundle, true);
            }
        });
        //点击进商品详情
        holder.setOnClickListener(R.id.cl_main, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putLong("goodsId", itemBean.getGoodsId());
                fragment.openPage("seller_goods_detail", bundle, true);
            }
        });
    }
}
